/*
 * Binds each view field of LoadView.ViewHolder to the child with the matching id under the given
 * source view, and clears them all again in unbind. The constructor does every lookup at once.
 * unbind nulls the holder's fields and drops its own target, so the binding can be released only
 * once.
 */
package com.syvotix.english.children.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

/**
 * Butter Knife locates this class by the holder's class name plus "_ViewBinding" when
 * ButterKnife.bind is called with a LoadView.ViewHolder, so the name has to stay in step with the
 * holder class.
 */
public class LoadView$ViewHolder_ViewBinding implements Unbinder {
  private LoadView.ViewHolder target;

  @UiThread
  public LoadView$ViewHolder_ViewBinding(LoadView.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent from the
    // inflated layout or has another type. Every id listed here must therefore exist in view_load.
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", LoaddingView.class);
    target.ivCustomImg = Utils.findRequiredViewAsType(source, R.id.iv_custom_img, "field 'ivCustomImg'", ImageView.class);
    target.tvCustomText = Utils.findRequiredViewAsType(source, R.id.tv_custom_text, "field 'tvCustomText'", TextView.class);
    target.btnCustomRetry = Utils.findRequiredViewAsType(source, R.id.btn_custom_retry, "field 'btnCustomRetry'", Button.class);
    // The panel containers are typed as plain View in the holder, so they need no cast and use
    // findRequiredView.
    target.viewCustom = Utils.findRequiredView(source, R.id.view_custom, "field 'viewCustom'");
    target.ivErrImg = Utils.findRequiredViewAsType(source, R.id.iv_err_img, "field 'ivErrImg'", ImageView.class);
    target.tvErrText = Utils.findRequiredViewAsType(source, R.id.tv_err_text, "field 'tvErrText'", TextView.class);
    target.btnErrRetry = Utils.findRequiredViewAsType(source, R.id.btn_err_retry, "field 'btnErrRetry'", Button.class);
    target.viewErr = Utils.findRequiredView(source, R.id.view_err, "field 'viewErr'");
    target.ivEmptyImg = Utils.findRequiredViewAsType(source, R.id.iv_empty_img, "field 'ivEmptyImg'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.btnEmptyRetry = Utils.findRequiredViewAsType(source, R.id.btn_empty_retry, "field 'btnEmptyRetry'", Button.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadView.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, and the fields are then nulled through the
    // local copy.
    this.target = null;

    target.viewLoading = null;
    target.ivCustomImg = null;
    target.tvCustomText = null;
    target.btnCustomRetry = null;
    target.viewCustom = null;
    target.ivErrImg = null;
    target.tvErrText = null;
    target.btnErrRetry = null;
    target.viewErr = null;
    target.ivEmptyImg = null;
    target.tvEmptyText = null;
    target.btnEmptyRetry = null;
    target.viewEmpty = null;
  }
}
