/*
 * Binds PublicClassDetailsAty's annotated fields to views in its layout and sends clicks on the
 * design button to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type; unbind later sets those fields to null and removes the click listener. The stored
 * target also marks whether the bindings are live, so unbind can run once.
 */
package com.syvotix.english.children.ui.activity.public_class;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.ui.view.TitleView;

public class PublicClassDetailsAty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are cleared.
   */
  private PublicClassDetailsAty target;

  /**
   * Kept so unbind can detach the listener after the target's field has been set to null.
   */
  private View designBtvView;

  @UiThread
  public PublicClassDetailsAty_ViewBinding(PublicClassDetailsAty target) {
    // Uses the window's decor view as the search root, so the activity must have called
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicClassDetailsAty_ViewBinding(final PublicClassDetailsAty target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a wrong view type raises an exception whose message names
    // the field from the quoted description.
    target.mAtyPublicClassDetailsTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mAtyPublicClassDetailsTitleTv'", TitleView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", RatioImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_class_det_teac_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mClassDescTv = Utils.findRequiredViewAsType(source, R.id.class_desc_tv, "field 'mClassDescTv'", TextView.class);
    target.mClassLightTv = Utils.findRequiredViewAsType(source, R.id.class_light_tv, "field 'mClassLightTv'", TextView.class);
    target.mApplicableCrowdTv = Utils.findRequiredViewAsType(source, R.id.applicable_crowd_tv, "field 'mApplicableCrowdTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mTimeDescTv = Utils.findRequiredViewAsType(source, R.id.time_desc_tv, "field 'mTimeDescTv'", TextView.class);
    // The design button is fetched untyped first so the same view serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.design_btv, "field 'mDesignBtv' and method 'onViewClicked'");
    target.mDesignBtv = Utils.castView(view, R.id.design_btv, "field 'mDesignBtv'", DesignBtnView.class);
    designBtvView = view;
    // The debouncing listener drops rapid repeated taps, then passes the clicked view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgFl = Utils.findRequiredViewAsType(source, R.id.img_fl, "field 'mImgFl'", FrameLayout.class);
    target.mLsjjLl = Utils.findRequiredViewAsType(source, R.id.lsjj_ll, "field 'mLsjjLl'", LinearLayout.class);
    target.mKcjjLl = Utils.findRequiredViewAsType(source, R.id.kcjj_ll, "field 'mKcjjLl'", LinearLayout.class);
    target.mKcldLl = Utils.findRequiredViewAsType(source, R.id.kcld_ll, "field 'mKcldLl'", LinearLayout.class);
    target.mSyrqLl = Utils.findRequiredViewAsType(source, R.id.syrq_ll, "field 'mSyrqLl'", LinearLayout.class);
    target.mZbsjLl = Utils.findRequiredViewAsType(source, R.id.zbsj_ll, "field 'mZbsjLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicClassDetailsAty target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAtyPublicClassDetailsTitleTv = null;
    target.mImgIv = null;
    target.mRecyclerView = null;
    target.mClassDescTv = null;
    target.mClassLightTv = null;
    target.mApplicableCrowdTv = null;
    target.mTimeTv = null;
    target.mTimeDescTv = null;
    target.mDesignBtv = null;
    target.mImgFl = null;
    target.mLsjjLl = null;
    target.mKcjjLl = null;
    target.mKcldLl = null;
    target.mSyrqLl = null;
    target.mZbsjLl = null;

    // Removing the listener drops its reference to the target.
    designBtvView.setOnClickListener(null);
    designBtvView = null;
  }
}
