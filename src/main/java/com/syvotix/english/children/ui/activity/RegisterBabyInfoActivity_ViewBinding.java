/*
 * Connects the activity's bound fields and click methods to the views in its layout, and undoes
 * that later. The constructor looks up each required view in a source view, by default the
 * window's decor view, casts it and stores it on the target. It also attaches debouncing click
 * listeners for the avatar and next button, and keeps those two views in fields so unbind can
 * detach them. unbind nulls the target and every field, and fails if called twice.
 */
package com.syvotix.english.children.ui.activity;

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

public class RegisterBabyInfoActivity_ViewBinding implements Unbinder {
  private RegisterBabyInfoActivity target;

  private View view2131231085;

  private View view2131230863;

  @UiThread
  public RegisterBabyInfoActivity_ViewBinding(RegisterBabyInfoActivity target) {
    // Uses the decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterBabyInfoActivity_ViewBinding(final RegisterBabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the view is absent from the layout.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    view = Utils.findRequiredView(source, R.id.iv_register_baby_head, "field 'mIvbabyHead' and method 'checkTouxiang'");
    target.mIvbabyHead = Utils.castView(view, R.id.iv_register_baby_head, "field 'mIvbabyHead'", ImageView.class);
    view2131231085 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to checkTouxiang.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTouxiang(p0);
      }
    });
    // One view serves both as the mBtnNext field and as the trigger for onClickView.
    view = Utils.findRequiredView(source, R.id.dbv_baby_info_next, "field 'mBtnNext' and method 'onClickView'");
    target.mBtnNext = Utils.castView(view, R.id.dbv_baby_info_next, "field 'mBtnNext'", DesignBtnView.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mEtname = Utils.findRequiredViewAsType(source, R.id.register_baby_name, "field 'mEtname'", EditText.class);
    target.mEtage = Utils.findRequiredViewAsType(source, R.id.register_baby_age, "field 'mEtage'", TextView.class);
    target.mBabyGenderRg = Utils.findRequiredViewAsType(source, R.id.baby_gender_rg, "field 'mBabyGenderRg'", RadioGroup.class);
    target.mBabyInfoBoy = Utils.findRequiredViewAsType(source, R.id.baby_info_boy, "field 'mBabyInfoBoy'", RadioButton.class);
    target.mBabyInfoGirl = Utils.findRequiredViewAsType(source, R.id.baby_info_girl, "field 'mBabyInfoGirl'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterBabyInfoActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mIvbabyHead = null;
    target.mBtnNext = null;
    target.mEtname = null;
    target.mEtage = null;
    target.mBabyGenderRg = null;
    target.mBabyInfoBoy = null;
    target.mBabyInfoGirl = null;

    // Removing the listeners drops the views' references to the activity.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}
