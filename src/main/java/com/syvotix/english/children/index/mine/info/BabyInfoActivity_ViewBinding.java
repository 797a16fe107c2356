/*
 * Binds BabyInfoActivity's annotated view fields to views found under a root view and attaches
 * debouncing click listeners that call checkTouxiang and onViewClicked. unbind clears every field
 * and listener, and may run only once.
 */
package com.syvotix.english.children.index.mine.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  private BabyInfoActivity target;

  /**
   * Holds the avatar view so unbind can detach its click listener.
   */
  private View view2131231300;

  private View view2131230985;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found; the description string names the field in
    // that error.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_my_baby_head, "field 'mivbabyHead' and method 'checkTouxiang'");
    target.mivbabyHead = Utils.castView(view, R.id.iv_my_baby_head, "field 'mivbabyHead'", ImageView.class);
    view2131231300 = view;
    // Taps on the avatar pass through ButterKnife's debouncing listener before checkTouxiang
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTouxiang(p0);
      }
    });
    target.mBabyNameTv = Utils.findRequiredViewAsType(source, R.id.baby_name_tv, "field 'mBabyNameTv'", EditText.class);
    target.mBabyAgeTv = Utils.findRequiredViewAsType(source, R.id.baby_age_tv, "field 'mBabyAgeTv'", TextView.class);
    target.mBabyGenderRg = Utils.findRequiredViewAsType(source, R.id.baby_gender_rg, "field 'mBabyGenderRg'", RadioGroup.class);
    target.mBoy = Utils.findRequiredViewAsType(source, R.id.rb_info_boy, "field 'mBoy'", RadioButton.class);
    target.mGirl = Utils.findRequiredViewAsType(source, R.id.rb_info_girl, "field 'mGirl'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.dbv_save, "field 'mDbvSave' and method 'onViewClicked'");
    target.mDbvSave = Utils.castView(view, R.id.dbv_save, "field 'mDbvSave'", DesignBtnView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mivbabyHead = null;
    target.mBabyNameTv = null;
    target.mBabyAgeTv = null;
    target.mBabyGenderRg = null;
    target.mBoy = null;
    target.mGirl = null;
    target.mDbvSave = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    view2131231300.setOnClickListener(null);
    view2131231300 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
  }
}
