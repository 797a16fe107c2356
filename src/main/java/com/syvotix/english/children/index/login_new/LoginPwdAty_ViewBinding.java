/*
 * Connects LoginPwdAty's annotated fields and click handler to the views of its inflated layout.
 * The constructor finds each id, casts it to the field's type and assigns it. For the four
 * clickable views it also installs a debouncing listener that forwards to onViewClicked. unbind
 * undoes all of this, nulling the fields and detaching the listeners, and may run only once. The
 * clickable views are also kept in fields of this class, so unbind can still detach their
 * listeners after the target's fields have been cleared.
 */
package com.syvotix.english.children.index.login_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class LoginPwdAty_ViewBinding implements Unbinder {
  private LoginPwdAty target;

  private View togetbackpwView;
  private View toLoginView;
  private View tvLoginFastView;
  private View ivBackView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public LoginPwdAty_ViewBinding(LoginPwdAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPwdAty_ViewBinding(final LoginPwdAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
    target.ivPhoneX = Utils.findRequiredViewAsType(source, R.id.iv_phone_x, "field 'ivPhoneX'", ImageView.class);
    // togetbackpw is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and kept in togetbackpwView for unbind.
    view = Utils.findRequiredView(source, R.id.togetbackpw, "field 'mTogetbackpw' and method 'onViewClicked'");
    target.mTogetbackpw = Utils.castView(view, R.id.togetbackpw, "field 'mTogetbackpw'", AppCompatTextView.class);
    togetbackpwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.ivPwdX = Utils.findRequiredViewAsType(source, R.id.iv_pwd_x, "field 'ivPwdX'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toLogin, "field 'mToLogin' and method 'onViewClicked'");
    target.mToLogin = Utils.castView(view, R.id.toLogin, "field 'mToLogin'", AppCompatTextView.class);
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_fast, "field 'mTvLoginFast' and method 'onViewClicked'");
    target.mTvLoginFast = Utils.castView(view, R.id.tv_login_fast, "field 'mTvLoginFast'", TextView.class);
    tvLoginFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkBoxLogin = Utils.findRequiredViewAsType(source, R.id.cb_register_accept, "field 'checkBoxLogin'", CheckBox.class);
    target.mTvRegisterShouldAccept = Utils.findRequiredViewAsType(source, R.id.tv_register_should_accept, "field 'mTvRegisterShouldAccept'", TextView.class);
    // iv_back has no field in the activity; it is bound only for its click, so ivBackView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPwdAty target = this.target;
    // Clearing target first makes a second unbind throw at once instead of running the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.ivPhoneX = null;
    target.mTogetbackpw = null;
    target.mPassword = null;
    target.ivPwdX = null;
    target.mToLogin = null;
    target.mTvLoginFast = null;
    target.checkBoxLogin = null;
    target.mTvRegisterShouldAccept = null;

    togetbackpwView.setOnClickListener(null);
    togetbackpwView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    tvLoginFastView.setOnClickListener(null);
    tvLoginFastView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
