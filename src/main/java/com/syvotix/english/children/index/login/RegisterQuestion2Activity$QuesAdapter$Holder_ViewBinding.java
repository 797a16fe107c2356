/*
 * Binds the views of one question row to the Holder's fields, and clears those fields again. The
 * constructor looks up each id inside the row view and assigns it with a type check.
 * Utils.findRequiredViewAsType throws if the view is missing or has the wrong class, and the
 * quoted string names the field in that error. unbind clears the stored target first, so a second
 * call throws instead of clearing twice.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class RegisterQuestion2Activity$QuesAdapter$Holder_ViewBinding implements Unbinder {
  private RegisterQuestion2Activity.QuesAdapter.Holder target;

  @UiThread
  public RegisterQuestion2Activity$QuesAdapter$Holder_ViewBinding(
      RegisterQuestion2Activity.QuesAdapter.Holder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The layout ids differ from the field names (edit_anson feeds edt_anson, tv_select feeds
    // tv_selected), so a renamed id must be changed here too.
    target.edt_anson = Utils.findRequiredViewAsType(source, R.id.edit_anson, "field 'edt_anson'", EditText.class);
    target.tv_selected = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_selected'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_selected'", ImageView.class);
    target.rlt_selected = Utils.findRequiredViewAsType(source, R.id.rlt_selected, "field 'rlt_selected'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterQuestion2Activity.QuesAdapter.Holder target = this.target;
    // Throwing here makes unbind usable once per binding; target is nulled before the fields so a
    // repeated call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.edt_anson = null;
    target.tv_selected = null;
    target.iv_selected = null;
    target.rlt_selected = null;
  }
}
