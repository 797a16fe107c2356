/*
 * Connects HomeQJXX_ResultActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id, stores it in the matching field, and routes clicks on the
 * back, redo and scan views to onViewClicked; unbind reverses all of this. The three clickable
 * views are also kept here so unbind can detach their listeners.
 */
package com.syvotix.english.children.ui.activity;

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

public class HomeQJXX_ResultActivity_ViewBinding implements Unbinder {
  private HomeQJXX_ResultActivity target;

  private View view2131231298;

  private View view2131231300;

  private View view2131231301;

  @UiThread
  public HomeQJXX_ResultActivity_ViewBinding(HomeQJXX_ResultActivity target) {
    // With no explicit root view, lookups search from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeQJXX_ResultActivity_ViewBinding(final HomeQJXX_ResultActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.qjxx_result_fen, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_share, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.qjxx_result_back, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.qjxx_result_back, "field 'mBackIv'", ImageView.class);
    view2131231298 = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qjxx_result_redo, "field 'mRedoView' and method 'onViewClicked'");
    target.mRedoView = Utils.castView(view, R.id.qjxx_result_redo, "field 'mRedoView'", DesignBtnView.class);
    view2131231300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qjxx_result_scan, "field 'mScanView' and method 'onViewClicked'");
    target.mScanView = Utils.castView(view, R.id.qjxx_result_scan, "field 'mScanView'", DesignBtnView.class);
    view2131231301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeQJXX_ResultActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
    target.mBackIv = null;
    target.mRedoView = null;
    target.mScanView = null;

    // Listeners are removed so the views no longer reference the activity through them.
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
    view2131231300.setOnClickListener(null);
    view2131231300 = null;
    view2131231301.setOnClickListener(null);
    view2131231301 = null;
  }
}
