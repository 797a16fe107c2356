/*
 * Assigns the activity's seven view fields by looking up each id in a source view, and sets them
 * back to null on unbind. The one-argument constructor uses the window's decor view as the source,
 * so the content view must already be set when it runs.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DrawLayout;

public class DcStep1Type0_1Aty_ViewBinding implements Unbinder {
  private DcStep1Type0_1Aty target;

  @UiThread
  public DcStep1Type0_1Aty_ViewBinding(DcStep1Type0_1Aty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcStep1Type0_1Aty_ViewBinding(DcStep1Type0_1Aty target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // lacking any of these views fails at bind time rather than later.
    target.mView0 = Utils.findRequiredViewAsType(source, R.id.view0, "field 'mView0'", TextView.class);
    target.mView1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'mView1'", TextView.class);
    target.mView2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'mView2'", TextView.class);
    target.mViewTarget = Utils.findRequiredViewAsType(source, R.id.view_target, "field 'mViewTarget'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'mDrawLayout'", DrawLayout.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DcStep1Type0_1Aty target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView0 = null;
    target.mView1 = null;
    target.mView2 = null;
    target.mViewTarget = null;
    target.mIvImg = null;
    target.mDrawLayout = null;
    target.mTvTimer = null;
  }
}
