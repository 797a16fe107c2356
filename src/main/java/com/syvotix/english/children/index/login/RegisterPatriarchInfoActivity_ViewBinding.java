/*
 * Binds the activity's annotated fields to views found under a source view, wires the head image
 * and submit clicks to checkTouxiang and onViewClicked, and undoes all of it in unbind. The
 * one-argument constructor uses the window's decor view as the source. findRequiredView fails,
 * naming the field, when an id is missing from the layout. unbind clears every field and listener
 * so the views no longer point at the activity. A second call throws because target is already
 * null.
 */
package com.syvotix.english.children.index.login;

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
  /**
   * Null once unbind has run; unbind checks it to catch a second call.
   */
  private RegisterPatriarchInfoActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View ivPatriarchHeadView;
  private View submitView;

  @UiThread
  public RegisterPatriarchInfoActivity_ViewBinding(RegisterPatriarchInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPatriarchInfoActivity_ViewBinding(final RegisterPatriarchInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    view = Utils.findRequiredView(source, R.id.iv_register_patriarch_head, "field 'mIvPatriarchHead' and method 'checkTouxiang'");
    target.mIvPatriarchHead = Utils.castView(view, R.id.iv_register_patriarch_head, "field 'mIvPatriarchHead'", ImageView.class);
    ivPatriarchHeadView = view;
    // The debouncing listener drops rapid repeated taps, so one burst opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTouxiang(p0);
      }
    });
    target.mEtname = Utils.findRequiredViewAsType(source, R.id.et_register_patriarch_name, "field 'mEtname'", EditText.class);
    target.mPatricrchFather = Utils.findRequiredViewAsType(source, R.id.patricrch_father, "field 'mPatricrchFather'", RadioButton.class);
    target.mPatricrchMother = Utils.findRequiredViewAsType(source, R.id.patricrch_mother, "field 'mPatricrchMother'", RadioButton.class);
    target.mJiazhangGender = Utils.findRequiredViewAsType(source, R.id.jiazhang_gender, "field 'mJiazhangGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.dbv_registero_info_submit, "field 'mDbvRegisteroInfoSubmit' and method 'onViewClicked'");
    target.mDbvRegisteroInfoSubmit = Utils.castView(view, R.id.dbv_registero_info_submit, "field 'mDbvRegisteroInfoSubmit'", DesignBtnView.class);
    submitView = view;
    // Debounced in the same way, which stops a double tap from submitting twice.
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
    // Clears target first, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mIvPatriarchHead = null;
    target.mEtname = null;
    target.mPatricrchFather = null;
    target.mPatricrchMother = null;
    target.mJiazhangGender = null;
    target.mDbvRegisteroInfoSubmit = null;

    // Removes the listeners so the views stop referring to the activity through the anonymous
    // classes.
    ivPatriarchHeadView.setOnClickListener(null);
    ivPatriarchHeadView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
