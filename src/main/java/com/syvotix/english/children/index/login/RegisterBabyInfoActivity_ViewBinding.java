/*
 * Connects RegisterBabyInfoActivity to its layout: the constructor looks up each required view,
 * stores it in the activity's fields, and routes clicks on the head image and the next button to
 * checkTouxiang and onClickView. The two clickable views are also kept in fields of this class so
 * unbind can remove their listeners, and unbind then nulls every view field on the activity.
 */
package com.syvotix.english.children.index.login;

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

  private View view2131230979;

  private View view2131231324;

  @UiThread
  public RegisterBabyInfoActivity_ViewBinding(RegisterBabyInfoActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterBabyInfoActivity_ViewBinding(final RegisterBabyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    view = Utils.findRequiredView(source, R.id.iv_register_baby_head, "field 'mIvbabyHead' and method 'checkTouxiang'");
    target.mIvbabyHead = Utils.castView(view, R.id.iv_register_baby_head, "field 'mIvbabyHead'", ImageView.class);
    view2131231324 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTouxiang(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbv_baby_info_next, "field 'mBtnNext' and method 'onClickView'");
    target.mBtnNext = Utils.castView(view, R.id.dbv_baby_info_next, "field 'mBtnNext'", DesignBtnView.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The remaining views have no click methods, so each is looked up and cast in one step.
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
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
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

    // Removing the listeners stops the kept views from calling back into the activity after
    // unbind.
    view2131231324.setOnClickListener(null);
    view2131231324 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
  }
}
