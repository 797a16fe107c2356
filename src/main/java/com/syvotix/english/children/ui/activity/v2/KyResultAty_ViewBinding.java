/*
 * Connects KyResultAty to its layout. It looks up five views by id in a source view and assigns
 * them to the activity's fields. The back, redo and scan views each get a debouncing click
 * listener that calls onViewClicked with the clicked view. Those three views are kept so unbind
 * can detach their listeners and then null every field; a second unbind throws.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class KyResultAty_ViewBinding implements Unbinder {
  private KyResultAty target;

  private View view2131231263;
  private View view2131231265;
  private View view2131231266;

  @UiThread public KyResultAty_ViewBinding(KyResultAty target) {
    // Without an explicit source, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public KyResultAty_ViewBinding(final KyResultAty target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view is missing or of the wrong type, and the quoted text
    // names the field in the message.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.qjxx_result_fen, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_share, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.qjxx_result_back, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.qjxx_result_back, "field 'mBackIv'", ImageView.class);
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qjxx_result_redo, "field 'mRedoView' and method 'onViewClicked'");
    target.mRedoView = Utils.castView(view, R.id.qjxx_result_redo, "field 'mRedoView'", DesignBtnView.class);
    view2131231265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qjxx_result_scan, "field 'mScanView' and method 'onViewClicked'");
    target.mScanView = Utils.castView(view, R.id.qjxx_result_scan, "field 'mScanView'", DesignBtnView.class);
    view2131231266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    KyResultAty target = this.target;
    // A null target means the bindings were already cleared, so unbind works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
    target.mBackIv = null;
    target.mRedoView = null;
    target.mScanView = null;

    // Removing the listeners drops the views' references back to the activity through target.
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
    view2131231265.setOnClickListener(null);
    view2131231265 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
  }
}
