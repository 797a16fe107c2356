/*
 * Fills GuideAty's four bound fields by looking up each id in a source view and casting it to the
 * field's type; the lookup is a required one, so a view that is not found is not silently skipped.
 * The one-argument constructor uses the activity window's decor view as the source. unbind nulls
 * every field and clears the stored target.
 */
package com.syvotix.english.children.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class GuideAty_ViewBinding implements Unbinder {
  private GuideAty target;

  @UiThread
  public GuideAty_ViewBinding(GuideAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideAty_ViewBinding(GuideAty target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_aty_vp, "field 'mViewPager'", ViewPager.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.guide_aty_btn_start, "field 'mButton'", Button.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.guide_aty_ll_indicator, "field 'mLinearLayout'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.guide_aty_iv_indicator_selected, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideAty target = this.target;
    // Because target is nulled on the first call, a second unbind throws, so the bindings are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mButton = null;
    target.mLinearLayout = null;
    target.mImageView = null;
  }
}
