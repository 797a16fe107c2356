/*
 * Binds the activity's annotated fields and its two click handlers to views found under a source
 * view, and unbind reverses every step. The single-argument constructor uses the window's decor
 * view as the source. Both clickable views are kept in fields so unbind can remove their listeners
 * after nulling the activity's references.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class RegisterPatriarchInfoActivity_ViewBinding implements Unbinder {
  private RegisterPatriarchInfoActivity target;

  /**
   * Holds the head image view, and 322 holds the submit button, solely so unbind can detach their
   * listeners.
   */
  private View view2131231086;

  private View view2131230868;

  @UiThread
  public RegisterPatriarchInfoActivity_ViewBinding(RegisterPatriarchInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPatriarchInfoActivity_ViewBinding(final RegisterPatriarchInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from the layout, so a
    // layout without these views fails at bind time.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    view = Utils.findRequiredView(source, R.id.iv_register_patriarch_head, "field 'mIvPatriarchHead' and method 'checkTouxiang'");
    target.mIvPatriarchHead = Utils.castView(view, R.id.iv_register_patriarch_head, "field 'mIvPatriarchHead'", ImageView.class);
    view2131231086 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so rapid taps open
    // only one UploadImagePop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTouxiang(p0);
      }
    });
    // The AsType variant finds and casts in one call, failing if the view has another type.
    target.mEtname = Utils.findRequiredViewAsType(source, R.id.et_register_patriarch_name, "field 'mEtname'", EditText.class);
    target.mPatricrchFather = Utils.findRequiredViewAsType(source, R.id.patricrch_father, "field 'mPatricrchFather'", RadioButton.class);
    target.mPatricrchMother = Utils.findRequiredViewAsType(source, R.id.patricrch_mother, "field 'mPatricrchMother'", RadioButton.class);
    target.mJiazhangGender = Utils.findRequiredViewAsType(source, R.id.jiazhang_gender, "field 'mJiazhangGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.dbv_registero_info_submit, "field 'mDbvRegisteroInfoSubmit' and method 'onViewClicked'");
    target.mDbvRegisteroInfoSubmit = Utils.castView(view, R.id.dbv_registero_info_submit, "field 'mDbvRegisteroInfoSubmit'", DesignBtnView.class);
    view2131230868 = view;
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
    RegisterPatriarchInfoActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mIvPatriarchHead = null;
    target.mEtname = null;
    target.mPatricrchFather = null;
    target.mPatricrchMother = null;
    target.mJiazhangGender = null;
    target.mDbvRegisteroInfoSubmit = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
  }
}
