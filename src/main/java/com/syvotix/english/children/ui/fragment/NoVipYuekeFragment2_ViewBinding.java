/*
 * Looks up the pager, the dot row and the highlighted dot of NoVipYuekeFragment2 by id, stores
 * them in the fragment's fields, and clears them again in unbind.
 */
package com.syvotix.english.children.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.LoopViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class NoVipYuekeFragment2_ViewBinding implements Unbinder {
  private NoVipYuekeFragment2 target;

  @UiThread
  public NoVipYuekeFragment2_ViewBinding(NoVipYuekeFragment2 target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or holds a view of another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_novip_vp, "field 'mViewPager'", LoopViewPager.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.guide_aty_ll_indicator, "field 'mLinearLayout'", LinearLayout.class);
    target.mIndicatorIv = Utils.findRequiredViewAsType(source, R.id.guide_aty_iv_indicator_selected, "field 'mIndicatorIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoVipYuekeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mViewPager = null;
    target.mLinearLayout = null;
    target.mIndicatorIv = null;
  }
}
