/*
 * Binds LoginFastAty's view fields to the views in its layout and routes clicks on toLogin and
 * tv_login_pwd to onViewClicked through debouncing listeners. unbind reverses this by clearing the
 * target fields and detaching both listeners, and it can succeed only once.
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

public class LoginFastAty_ViewBinding implements Unbinder {
	private LoginFastAty target;

	/**
	 * Keeps the bound toLogin view so unbind can detach its listener; the next field does the same
	 * for tv_login_pwd.
	 */
	private View view7f08053e;
	private View view7f0805ae;

	@UiThread
	public LoginFastAty_ViewBinding(LoginFastAty target) {
		// With no explicit root, lookup starts at the window's decor view, so the layout must
		// already be set, as onCreate does before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginFastAty_ViewBinding(final LoginFastAty target, View source) {
		this.target = target;

		View view;
		target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
		target.ivPhoneX = Utils.findRequiredViewAsType(source, R.id.iv_phone_x, "field 'ivPhoneX'", ImageView.class);
		target.checkBoxLogin = Utils.findRequiredViewAsType(source, R.id.cb_register_accept, "field 'checkBoxLogin'", CheckBox.class);
		target.mTvRegisterShouldAccept = Utils.findRequiredViewAsType(source, R.id.tv_register_should_accept, "field 'mTvRegisterShouldAccept'", TextView.class);
		// findRequiredView throws when the id is absent, and castView throws when the view is not
		// the declared type. The description string names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.toLogin, "field 'mToLogin' and method 'onViewClicked'");
		target.mToLogin = Utils.castView(view, R.id.toLogin, "field 'mToLogin'", AppCompatTextView.class);
		view7f08053e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_login_pwd, "field 'mTvLoginPwd' and method 'onViewClicked'");
		target.mTvLoginPwd = Utils.castView(view, R.id.tv_login_pwd, "field 'mTvLoginPwd'", TextView.class);
		view7f0805ae = view;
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
		LoginFastAty target = this.target;
		// A second call throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUsername = null;
		target.ivPhoneX = null;
		target.checkBoxLogin = null;
		target.mTvRegisterShouldAccept = null;
		target.mToLogin = null;
		target.mTvLoginPwd = null;

		view7f08053e.setOnClickListener(null);
		view7f08053e = null;
		view7f0805ae.setOnClickListener(null);
		view7f0805ae = null;
	}
}
