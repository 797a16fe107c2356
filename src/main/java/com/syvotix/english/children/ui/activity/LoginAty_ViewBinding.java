/*
 * Binds the views of LoginAty's layout to its fields and routes their clicks to it, using
 * ButterKnife. The constructor looks up each view by id in the source tree, casts it to its widget
 * type and stores it in the matching field. Clickable views also get a debouncing listener that
 * calls target.onViewClicked, and are kept in this object's own fields. unbind later clears the
 * activity's fields and removes those listeners. It may run only once; a second call throws.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class LoginAty_ViewBinding implements Unbinder
{
	/**
	 * Kept so unbind can reach the activity's fields; unbind sets it to null, and that null is how
	 * a repeated unbind is detected.
	 */
	private LoginAty target;
	
	/**
	 * Each of these holds a view that was given a click listener, so unbind can remove that
	 * listener later. Views bound without a listener (edit texts, layouts) are not kept here.
	 */
	private View view2131231620;
	private View view2131231616;
	private View view2131231619;
	private View view2131231615;
	private View view2131231618;
	private View view2131231630;
	private View view2131231634;
	private View view2131231631;
	private View view2131231633;
	private View view2131231608;
	private View view2131231601;
	private View view2131231602;
	private View view2131231605;
	private View view2131231603;
	private View view2131231607;
	
	/**
	 * Searches the window's decor view, so the whole activity layout is covered. setContentView
	 * must already have run, or the required lookups will not find their views.
	 */
	@UiThread
	public LoginAty_ViewBinding(LoginAty target)
	{
		this(target, target.getWindow().getDecorView());
	}
	
	/**
	 * Binds in three groups (login, register, forgotten password), then binds the shared container
	 * layouts. Each lookup passes a text naming the field, and the method for clickables, which
	 * the library uses in its error when an id is missing or has the wrong type.
	 */
	@UiThread
	public LoginAty_ViewBinding(final LoginAty target, View source)
	{
		this.target = target;
		
		// One local reused for every clickable view, so it can be both cast into the activity
		// field and saved for unbind.
		View view;
		// Views without a click handler use findRequiredViewAsType, which looks up and casts in
		// one call.
		target.mViewLoginUserEt = Utils.findRequiredViewAsType(source, R.id.view_login_user_et, "field 'mViewLoginUserEt'", EditText.class);
		// Clickable views are found first as plain View and cast separately, because the uncast
		// reference is also stored and given a listener.
		view = Utils.findRequiredView(source, R.id.view_login_user_delete_iv, "field 'mViewLoginUserDeleteIv' and method 'onViewClicked'");
		target.mViewLoginUserDeleteIv = Utils.castView(view, R.id.view_login_user_delete_iv, "field 'mViewLoginUserDeleteIv'", ImageView.class);
		view2131231620 = view;
		// Every clickable shares the single onViewClicked(View) handler, which must tell the
		// sources apart by the passed view. The debouncing wrapper drops clicks that arrive in
		// quick succession.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mViewLoginPsdEt = Utils.findRequiredViewAsType(source, R.id.view_login_psd_et, "field 'mViewLoginPsdEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_login_psd_delete_iv, "field 'mViewLoginPsdDeleteIv' and method 'onViewClicked'");
		target.mViewLoginPsdDeleteIv = Utils.castView(view, R.id.view_login_psd_delete_iv, "field 'mViewLoginPsdDeleteIv'", ImageView.class);
		view2131231616 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_login_to_register_tv, "field 'mViewLoginToRegisterTv' and method 'onViewClicked'");
		target.mViewLoginToRegisterTv = Utils.castView(view, R.id.view_login_to_register_tv, "field 'mViewLoginToRegisterTv'", TextView.class);
		view2131231619 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_login_forget_tv, "field 'mViewLoginForgetTv' and method 'onViewClicked'");
		target.mViewLoginForgetTv = Utils.castView(view, R.id.view_login_forget_tv, "field 'mViewLoginForgetTv'", TextView.class);
		view2131231615 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_login_submit_bt, "field 'mViewLoginSubmitBt' and method 'onViewClicked'");
		target.mViewLoginSubmitBt = Utils.castView(view, R.id.view_login_submit_bt, "field 'mViewLoginSubmitBt'", Button.class);
		view2131231618 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		// Register group: the user and code edit texts get no listener, while the code text view,
		// the two delete icons and the submit button do.
		target.mViewRegisterUserEt = Utils.findRequiredViewAsType(source, R.id.view_register_user_et, "field 'mViewRegisterUserEt'", EditText.class);
		target.mViewRegisterCodeEt = Utils.findRequiredViewAsType(source, R.id.view_register_code_et, "field 'mViewRegisterCodeEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_register_code_tv, "field 'mViewRegisterCodeTv' and method 'onViewClicked'");
		target.mViewRegisterCodeTv = Utils.castView(view, R.id.view_register_code_tv, "field 'mViewRegisterCodeTv'", TextView.class);
		view2131231630 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mViewRegisterPsdEt = Utils.findRequiredViewAsType(source, R.id.view_register_psd_et, "field 'mViewRegisterPsdEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_register_user_delete_iv, "field 'mViewRegisterUserDeleteIv' and method 'onViewClicked'");
		target.mViewRegisterUserDeleteIv = Utils.castView(view, R.id.view_register_user_delete_iv, "field 'mViewRegisterUserDeleteIv'", ImageView.class);
		view2131231634 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_register_psd_delete_iv, "field 'mViewRegisterPsdDeleteIv' and method 'onViewClicked'");
		target.mViewRegisterPsdDeleteIv = Utils.castView(view, R.id.view_register_psd_delete_iv, "field 'mViewRegisterPsdDeleteIv'", ImageView.class);
		view2131231631 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_register_submit_bt, "field 'mViewRegisterSubmitBt' and method 'onViewClicked'");
		target.mViewRegisterSubmitBt = Utils.castView(view, R.id.view_register_submit_bt, "field 'mViewRegisterSubmitBt'", Button.class);
		view2131231633 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		// Forgotten-password group: fields for both steps are bound here at once, including the
		// "next" button and the repeated-password field.
		target.mViewForgetUserEt = Utils.findRequiredViewAsType(source, R.id.view_forget_user_et, "field 'mViewForgetUserEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_forget_user_delete_iv, "field 'mViewForgetUserDeleteIv' and method 'onViewClicked'");
		target.mViewForgetUserDeleteIv = Utils.castView(view, R.id.view_forget_user_delete_iv, "field 'mViewForgetUserDeleteIv'", ImageView.class);
		view2131231608 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mViewForgetCodeEt = Utils.findRequiredViewAsType(source, R.id.view_forget_code_et, "field 'mViewForgetCodeEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_forget_code_tv, "field 'mViewForgetCodeTv' and method 'onViewClicked'");
		target.mViewForgetCodeTv = Utils.castView(view, R.id.view_forget_code_tv, "field 'mViewForgetCodeTv'", TextView.class);
		view2131231601 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_forget_next_bt, "field 'mViewForgetNextBt' and method 'onViewClicked'");
		target.mViewForgetNextBt = Utils.castView(view, R.id.view_forget_next_bt, "field 'mViewForgetNextBt'", Button.class);
		view2131231602 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mViewForgetPsdEt = Utils.findRequiredViewAsType(source, R.id.view_forget_psd_et, "field 'mViewForgetPsdEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_forget_psd_delete_iv, "field 'mViewForgetPsdDeleteIv' and method 'onViewClicked'");
		target.mViewForgetPsdDeleteIv = Utils.castView(view, R.id.view_forget_psd_delete_iv, "field 'mViewForgetPsdDeleteIv'", ImageView.class);
		view2131231605 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mViewForgetPsdAgainEt = Utils.findRequiredViewAsType(source, R.id.view_forget_psd_again_et, "field 'mViewForgetPsdAgainEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.view_forget_psd_again_delete_iv, "field 'mViewForgetPsdAgainDeleteIv' and method 'onViewClicked'");
		target.mViewForgetPsdAgainDeleteIv = Utils.castView(view, R.id.view_forget_psd_again_delete_iv, "field 'mViewForgetPsdAgainDeleteIv'", ImageView.class);
		view2131231603 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_forget_submit_bt, "field 'mViewForgetSubmitBt' and method 'onViewClicked'");
		target.mViewForgetSubmitBt = Utils.castView(view, R.id.view_forget_submit_bt, "field 'mViewForgetSubmitBt'", Button.class);
		view2131231607 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		// Back icon and section layouts are bound without listeners, so none of them has a field
		// in this class.
		target.mBackIv = Utils.findRequiredViewAsType(source, R.id.aty_lr_back, "field 'mBackIv'", ImageView.class);
		target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_content, "field 'mContentLayout'", FrameLayout.class);
		target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_login_layout, "field 'mLoginLayout'", LinearLayout.class);
		target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.aty_lr_register_layout, "field 'mRegisterLayout'", LinearLayout.class);
		target.mForget1Layout = Utils.findRequiredViewAsType(source, R.id.aty_lr_forget_1_layout, "field 'mForget1Layout'", LinearLayout.class);
		target.mForget2Layout = Utils.findRequiredViewAsType(source, R.id.aty_lr_forget_2_layout, "field 'mForget2Layout'", LinearLayout.class);
	}
	
	/**
	 * Clears in a fixed order: check and drop target, null every bound field on the activity, then
	 * detach and drop each stored listener view.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
		LoginAty target = this.target;
		// Guards against a second call, since the fields below would already be null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulled before the clearing so that a call that fails part-way still counts as unbound.
		this.target = null;
		
		// After this the activity holds no view references; any of its code that touches these
		// fields afterwards will see null.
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
		
		// Each listener captured the activity, so removing it breaks the link from the views back
		// to the activity.
		view2131231620.setOnClickListener(null);
		view2131231620 = null;
		view2131231616.setOnClickListener(null);
		view2131231616 = null;
		view2131231619.setOnClickListener(null);
		view2131231619 = null;
		view2131231615.setOnClickListener(null);
		view2131231615 = null;
		view2131231618.setOnClickListener(null);
		view2131231618 = null;
		view2131231630.setOnClickListener(null);
		view2131231630 = null;
		view2131231634.setOnClickListener(null);
		view2131231634 = null;
		view2131231631.setOnClickListener(null);
		view2131231631 = null;
		view2131231633.setOnClickListener(null);
		view2131231633 = null;
		view2131231608.setOnClickListener(null);
		view2131231608 = null;
		view2131231601.setOnClickListener(null);
		view2131231601 = null;
		view2131231602.setOnClickListener(null);
		view2131231602 = null;
		view2131231605.setOnClickListener(null);
		view2131231605 = null;
		view2131231603.setOnClickListener(null);
		view2131231603 = null;
		view2131231607.setOnClickListener(null);
		view2131231607 = null;
	}
}
