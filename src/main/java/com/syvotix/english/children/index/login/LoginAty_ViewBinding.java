/*
 * Binds the login activity's views and click handlers to its fields, and releases them again. The
 * constructor looks up each view by resource id under a root view and assigns it to a field on the
 * target activity. For the clickable views, it also keeps the raw view in a private field and
 * attaches a debounced listener that forwards to the activity's onViewClicked. unbind reverses
 * this: it nulls every activity field, then detaches each stored listener. The constructor must
 * run before the activity uses any bound field, and unbind may run only once.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

/**
 * Pairs with one LoginAty instance. The screen's login, register and two-step forget-password
 * forms are all bound here, so every view listed must exist in the same layout.
 */
public class LoginAty_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it. A null value means the bindings were already
   * released, and unbind uses that to reject a second call.
   */
  private LoginAty target;

  /**
   * Keeps each clickable view untyped so unbind can remove its listener. Only views that get a
   * listener have such a field. Plain inputs and containers are reached only through the activity.
   */
  private View view7f080676;

  private View view7f080672;

  private View view7f080675;

  private View view7f080671;

  private View view7f080674;

  private View view7f080682;

  private View view7f080686;

  private View view7f080683;

  private View view7f080685;

  private View view7f080664;

  private View view7f08065d;

  private View view7f08065e;

  private View view7f080661;

  private View view7f08065f;

  private View view7f080663;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found. The content view must already be set when this runs, or the required lookups below
   * throw.
   */
  @UiThread
  public LoginAty_ViewBinding(LoginAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAty_ViewBinding(final LoginAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or of the wrong
    // class. The quoted field description goes into that message. A layout that drops or retypes
    // an id therefore fails here at binding time, not later with a null field.
    target.mViewLoginUserEt = Utils.findRequiredViewAsType(source, R.id.view_login_user_et, "field 'mViewLoginUserEt'", EditText.class);
    // Clickable views take two steps: findRequiredView fetches the plain View for the listener and
    // the private field, and castView then checks the type before storing it on the activity. The
    // local view is reused for each clickable view in turn.
    view = Utils.findRequiredView(source, R.id.view_login_user_delete_iv, "field 'mViewLoginUserDeleteIv' and method 'onViewClicked'");
    target.mViewLoginUserDeleteIv = Utils.castView(view, R.id.view_login_user_delete_iv, "field 'mViewLoginUserDeleteIv'", ImageView.class);
    view7f080676 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a double tap fires doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this one handler, so onViewClicked must tell them apart
        // by the View it receives.
        target.onViewClicked(v);
      }
    });
    // Password field of the login form. Like the user field, it has no listener here; only its
    // delete icon is clickable.
    target.mViewLoginPsdEt = Utils.findRequiredViewAsType(source, R.id.view_login_psd_et, "field 'mViewLoginPsdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_login_psd_delete_iv, "field 'mViewLoginPsdDeleteIv' and method 'onViewClicked'");
    target.mViewLoginPsdDeleteIv = Utils.castView(view, R.id.view_login_psd_delete_iv, "field 'mViewLoginPsdDeleteIv'", ImageView.class);
    view7f080672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text links switching from the login form to the register and forget-password forms bind like
    // the buttons, through the shared handler.
    view = Utils.findRequiredView(source, R.id.view_login_to_register_tv, "field 'mViewLoginToRegisterTv' and method 'onViewClicked'");
    target.mViewLoginToRegisterTv = Utils.castView(view, R.id.view_login_to_register_tv, "field 'mViewLoginToRegisterTv'", TextView.class);
    view7f080675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_login_forget_tv, "field 'mViewLoginForgetTv' and method 'onViewClicked'");
    target.mViewLoginForgetTv = Utils.castView(view, R.id.view_login_forget_tv, "field 'mViewLoginForgetTv'", TextView.class);
    view7f080671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_login_submit_bt, "field 'mViewLoginSubmitBt' and method 'onViewClicked'");
    target.mViewLoginSubmitBt = Utils.castView(view, R.id.view_login_submit_bt, "field 'mViewLoginSubmitBt'", Button.class);
    view7f080674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Register form. The user, code and password inputs are bound as plain fields. The send-code
    // text, the delete icons and the submit button get listeners.
    target.mViewRegisterUserEt = Utils.findRequiredViewAsType(source, R.id.view_register_user_et, "field 'mViewRegisterUserEt'", EditText.class);
    target.mViewRegisterCodeEt = Utils.findRequiredViewAsType(source, R.id.view_register_code_et, "field 'mViewRegisterCodeEt'", EditText.class);
    // The send-code text is clickable, so an SMS code request starts from the shared handler. Its
    // TextView field also lets the activity change the label.
    view = Utils.findRequiredView(source, R.id.view_register_code_tv, "field 'mViewRegisterCodeTv' and method 'onViewClicked'");
    target.mViewRegisterCodeTv = Utils.castView(view, R.id.view_register_code_tv, "field 'mViewRegisterCodeTv'", TextView.class);
    view7f080682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewRegisterPsdEt = Utils.findRequiredViewAsType(source, R.id.view_register_psd_et, "field 'mViewRegisterPsdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_register_user_delete_iv, "field 'mViewRegisterUserDeleteIv' and method 'onViewClicked'");
    target.mViewRegisterUserDeleteIv = Utils.castView(view, R.id.view_register_user_delete_iv, "field 'mViewRegisterUserDeleteIv'", ImageView.class);
    view7f080686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_register_psd_delete_iv, "field 'mViewRegisterPsdDeleteIv' and method 'onViewClicked'");
    target.mViewRegisterPsdDeleteIv = Utils.castView(view, R.id.view_register_psd_delete_iv, "field 'mViewRegisterPsdDeleteIv'", ImageView.class);
    view7f080683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_register_submit_bt, "field 'mViewRegisterSubmitBt' and method 'onViewClicked'");
    target.mViewRegisterSubmitBt = Utils.castView(view, R.id.view_register_submit_bt, "field 'mViewRegisterSubmitBt'", Button.class);
    view7f080685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Forget-password step one: the user input, a delete icon, the code input, a send-code text
    // and a next button.
    target.mViewForgetUserEt = Utils.findRequiredViewAsType(source, R.id.view_forget_user_et, "field 'mViewForgetUserEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_forget_user_delete_iv, "field 'mViewForgetUserDeleteIv' and method 'onViewClicked'");
    target.mViewForgetUserDeleteIv = Utils.castView(view, R.id.view_forget_user_delete_iv, "field 'mViewForgetUserDeleteIv'", ImageView.class);
    view7f080664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewForgetCodeEt = Utils.findRequiredViewAsType(source, R.id.view_forget_code_et, "field 'mViewForgetCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_forget_code_tv, "field 'mViewForgetCodeTv' and method 'onViewClicked'");
    target.mViewForgetCodeTv = Utils.castView(view, R.id.view_forget_code_tv, "field 'mViewForgetCodeTv'", TextView.class);
    view7f08065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The next button is the only control here that links the first forget-password layout to the
    // second. Switching between them happens in the handler, not in this binding.
    view = Utils.findRequiredView(source, R.id.view_forget_next_bt, "field 'mViewForgetNextBt' and method 'onViewClicked'");
    target.mViewForgetNextBt = Utils.castView(view, R.id.view_forget_next_bt, "field 'mViewForgetNextBt'", Button.class);
    view7f08065e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Forget-password step two: a new password and a repeat entry, each with its own delete icon,
    // and the submit button.
    target.mViewForgetPsdEt = Utils.findRequiredViewAsType(source, R.id.view_forget_psd_et, "field 'mViewForgetPsdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_forget_psd_delete_iv, "field 'mViewForgetPsdDeleteIv' and method 'onViewClicked'");
    target.mViewForgetPsdDeleteIv = Utils.castView(view, R.id.view_forget_psd_delete_iv, "field 'mViewForgetPsdDeleteIv'", ImageView.class);
    view7f080661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewForgetPsdAgainEt = Utils.findRequiredViewAsType(source, R.id.view_forget_psd_again_et, "field 'mViewForgetPsdAgainEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_forget_psd_again_delete_iv, "field 'mViewForgetPsdAgainDeleteIv' and method 'onViewClicked'");
    target.mViewForgetPsdAgainDeleteIv = Utils.castView(view, R.id.view_forget_psd_again_delete_iv, "field 'mViewForgetPsdAgainDeleteIv'", ImageView.class);
    view7f08065f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_forget_submit_bt, "field 'mViewForgetSubmitBt' and method 'onViewClicked'");
    target.mViewForgetSubmitBt = Utils.castView(view, R.id.view_forget_submit_bt, "field 'mViewForgetSubmitBt'", Button.class);
    view7f080663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image is bound without a click listener here, so any behaviour for it must be
    // attached by the activity itself.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.aty_lr_back, "field 'mBackIv'", ImageView.class);
    // Container and per-form layouts are bound so the activity can show one form at a time; none
    // of them is clickable through this binding.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_content, "field 'mContentLayout'", FrameLayout.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_register_layout, "field 'mRegisterLayout'", LinearLayout.class);
    target.mForget1Layout = Utils.findRequiredViewAsType(source, R.id.aty_lr_forget_1_layout, "field 'mForget1Layout'", LinearLayout.class);
    target.mForget2Layout = Utils.findRequiredViewAsType(source, R.id.aty_lr_forget_2_layout, "field 'mForget2Layout'", LinearLayout.class);
    // The login and register acceptance checkboxes are bound plain. Their checked state is read or
    // listened to by the activity, not routed to onViewClicked.
    target.checkBoxLogin = Utils.findRequiredViewAsType(source, R.id.cb_login_accept, "field 'checkBoxLogin'", CheckBox.class);
    target.checkBoxRegister = Utils.findRequiredViewAsType(source, R.id.cb_register_accept, "field 'checkBoxRegister'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAty target = this.target;
    // A second call fails fast with IllegalStateException rather than dereferencing the nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds its views after
    // unbinding.
    target.mViewLoginUserEt = null;
    target.mViewLoginUserDeleteIv = null;
    target.mViewLoginPsdEt = null;
    target.mViewLoginPsdDeleteIv = null;
    target.mViewLoginToRegisterTv = null;
    target.mViewLoginForgetTv = null;
    target.mViewLoginSubmitBt = null;
    target.mViewRegisterUserEt = null;
    target.mViewRegisterCodeEt = null;
    target.mViewRegisterCodeTv = null;
    target.mViewRegisterPsdEt = null;
    target.mViewRegisterUserDeleteIv = null;
    target.mViewRegisterPsdDeleteIv = null;
    target.mViewRegisterSubmitBt = null;
    target.mViewForgetUserEt = null;
    target.mViewForgetUserDeleteIv = null;
    target.mViewForgetCodeEt = null;
    target.mViewForgetCodeTv = null;
    target.mViewForgetNextBt = null;
    target.mViewForgetPsdEt = null;
    target.mViewForgetPsdDeleteIv = null;
    target.mViewForgetPsdAgainEt = null;
    target.mViewForgetPsdAgainDeleteIv = null;
    target.mViewForgetSubmitBt = null;
    target.mBackIv = null;
    target.mContentLayout = null;
    target.mLoginLayout = null;
    target.mRegisterLayout = null;
    target.mForget1Layout = null;
    target.mForget2Layout = null;
    target.checkBoxLogin = null;
    target.checkBoxRegister = null;

    // Each anonymous listener captures the activity. Removing it ensures no later click reaches
    // onViewClicked and breaks the view's reference back to the activity. The stored field is then
    // nulled so this binding also lets go of the view.
    view7f080676.setOnClickListener(null);
    view7f080676 = null;
    view7f080672.setOnClickListener(null);
    view7f080672 = null;
    view7f080675.setOnClickListener(null);
    view7f080675 = null;
    view7f080671.setOnClickListener(null);
    view7f080671 = null;
    view7f080674.setOnClickListener(null);
    view7f080674 = null;
    view7f080682.setOnClickListener(null);
    view7f080682 = null;
    view7f080686.setOnClickListener(null);
    view7f080686 = null;
    view7f080683.setOnClickListener(null);
    view7f080683 = null;
    view7f080685.setOnClickListener(null);
    view7f080685 = null;
    view7f080664.setOnClickListener(null);
    view7f080664 = null;
    view7f08065d.setOnClickListener(null);
    view7f08065d = null;
    view7f08065e.setOnClickListener(null);
    view7f08065e = null;
    view7f080661.setOnClickListener(null);
    view7f080661 = null;
    view7f08065f.setOnClickListener(null);
    view7f08065f = null;
    // The final forget-password submit button is detached last. Any view added to the constructor
    // needs a matching pair of lines here, or its listener would keep the activity reachable.
    view7f080663.setOnClickListener(null);
    view7f080663 = null;
  }
}
