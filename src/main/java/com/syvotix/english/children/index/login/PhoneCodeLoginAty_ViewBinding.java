/*
 * Binds PhoneCodeLoginAty's phone and code inputs, back icon, get-code text and login button to
 * views in its layout, and sends clicks on the last three through debouncing listeners to the
 * target's one onViewClicked handler. The constructor fills the target's fields and keeps the
 * clickable views; unbind clears both, and can run once.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class PhoneCodeLoginAty_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a second call.
   */
  private PhoneCodeLoginAty target;

  /**
   * Kept so unbind can detach the back icon's listener after the target's fields are nulled.
   */
  private View view7f08021c;

  private View view7f080590;

  private View view7f0800b5;

  @UiThread
  public PhoneCodeLoginAty_ViewBinding(PhoneCodeLoginAty target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCodeLoginAty_ViewBinding(final PhoneCodeLoginAty target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Fetched as a plain View first because it is both stored in a field and given a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f08021c = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot start the same action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method with the clicked view, so the handler must tell
        // them apart by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view7f080590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    view7f0800b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCodeLoginAty target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.ivBack = null;
    target.tvGetCode = null;
    target.btnLogin = null;

    // Listeners are removed through the kept views because the target's fields were cleared above.
    view7f08021c.setOnClickListener(null);
    view7f08021c = null;
    view7f080590.setOnClickListener(null);
    view7f080590 = null;
    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
  }
}
