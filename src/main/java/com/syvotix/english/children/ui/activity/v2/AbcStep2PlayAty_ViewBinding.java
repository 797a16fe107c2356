/*
 * Connects the activity's annotated fields to views found under a source view (the window's decor
 * view by default), and sends clicks on four views to onViewClicked through debouncing listeners.
 * The clickable views are also kept here so that unbind can detach their listeners after clearing
 * every bound field. A second unbind throws.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;

public class AbcStep2PlayAty_ViewBinding implements Unbinder {
  private AbcStep2PlayAty target;

  @UiThread
  public AbcStep2PlayAty_ViewBinding(AbcStep2PlayAty target) {
    // With no source view given, lookups start at the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbcStep2PlayAty_ViewBinding(AbcStep2PlayAty target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has the wrong type, naming the
    // field in the error.
    target.mIvBgImg = Utils.findRequiredViewAsType(source, R.id.setup3_iv_bg_img, "field 'mIvBgImg'", ImageView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.setup3_iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.setup3_tv_text, "field 'mTvText'", TextView.class);
    target.mSetup3Text0 = Utils.findRequiredViewAsType(source, R.id.setup3_text0, "field 'mSetup3Text0'", TextView.class);
    target.mSetup3Text1 = Utils.findRequiredViewAsType(source, R.id.setup3_text1, "field 'mSetup3Text1'", TextView.class);
    target.mWtfProgress = Utils.findRequiredViewAsType(source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class);
    View view;
    // Fetched once as a plain View because it serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'");
    target.mSetup2WriteIv = Utils.castView(view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class);
    // Kept so that unbind can remove the listener.
    viewWrite = view;
    // The debouncing listener drops rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_read, "field 'mSetup2ReadIv' and method 'onViewClicked'");
    target.mSetup2ReadIv = Utils.castView(view, R.id.iv_read, "field 'mSetup2ReadIv'", ImageView.class);
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mSetup2NextIv' and method 'onViewClicked'");
    target.mSetup2NextIv = Utils.castView(view, R.id.iv_next, "field 'mSetup2NextIv'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mSetup2BackIv' and method 'onViewClicked'");
    target.mSetup2BackIv = Utils.castView(view, R.id.iv_back, "field 'mSetup2BackIv'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Panel fields are typed as View, so no cast is needed.
    target.mLayout0 = Utils.findRequiredView(source, R.id.layout0, "field 'mLayout0'");
    target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    target.mLayoutAll = Utils.findRequiredView(source, R.id.layout_all, "field 'mLayoutAll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbcStep2PlayAty target = this.target;
    // The target is nulled first, so a second unbind is detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBgImg = null;
    target.mIvImg = null;
    target.mTvText = null;
    target.mSetup3Text0 = null;
    target.mSetup3Text1 = null;
    target.mWtfProgress = null;
    target.mSetup2WriteIv = null;
    target.mSetup2ReadIv = null;
    target.mSetup2NextIv = null;
    target.mSetup2BackIv = null;
    target.mLayout0 = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.mLayoutAll = null;

    // Removing the listeners stops the views from calling back into the released activity.
    viewWrite.setOnClickListener(null);
    viewWrite = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }

  private View viewWrite;
  private View viewRead;
  private View viewNext;
  private View viewBack;
}
