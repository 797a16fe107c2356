/*
 * Phone-number quick login screen: the user enters a number, must tick the agreement checkbox, and
 * then an SMS code popup collects the code while the presenter requests it. Before any attempt,
 * uniqueAction resolves a device identifier (the OAID, else the phone-state device ID, else "")
 * and hands it to registerOrLogin, which carries it into the login request. The presenter reports
 * back through the LoginFastView callbacks. On success the user info goes into AppUserInfo and
 * IndexAty is started with all other activities finished. The agreement flag lives in preferences
 * under "ACCEPT_SP" and is read again on every resume.
 */
package com.syvotix.english.children.index.login_new;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.UserBase_QuickLogin;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.ui.activity.web.ContractActivity;
import com.syvotix.english.children.ui.activity.web.PrivacyActivity;
import com.syvotix.english.children.ui.view.AgreeDialog;
import com.syvotix.english.children.ui.view.dialog.MsgCodePop;
import com.syvotix.english.children.util.EditTextUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SpanUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.AccountUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.XPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 快速登录
 */
public class LoginFastAty extends BaseActivity<LoginFastPresenter> implements LoginFastView {

	@BindView(R.id.username)
	EditText mUsername;
	@BindView(R.id.iv_phone_x)
	ImageView ivPhoneX;

	@BindView(R.id.cb_register_accept)
	CheckBox checkBoxLogin;
	@BindView(R.id.tv_register_should_accept)
	TextView mTvRegisterShouldAccept;
	@BindView(R.id.toLogin)
	AppCompatTextView mToLogin;
	@BindView(R.id.tv_login_pwd)
	TextView mTvLoginPwd;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always falls outside the exit window.
	 */
	private double mFirstClickTime;

	@Override
	protected LoginFastPresenter createPresenter() {
		return new LoginFastPresenter<LoginFastView>(this);
	}

	@Override
	protected boolean initImmersion() {
		return true;
	}

	@Override
	protected int initScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_login_fast);
		ButterKnife.bind(this);
		initView();
	}

	/**
	 * Builds the agreement text with contract and privacy links. It writes false to "ACCEPT_SP"
	 * before reading it back, so the checkbox always starts unticked when the screen is created.
	 * Each click stores the new checked state, which onResume later reads.
	 */
	private void initAcceptTextViewAndCheckBox() {
		SpanUtils.setContractAndPrivacyText(getActivity(), mTvRegisterShouldAccept, getString(R.string.login_should_accept),
				getString(R.string.user_contract), getString(R.string.privacy_policy));
		SPUtils.put(getActivity(), "ACCEPT_SP", false);
		boolean ACCEPT_SP = (boolean) SPUtils.get(LoginFastAty.this, "ACCEPT_SP", false);
		checkBoxLogin.setChecked(ACCEPT_SP);
		checkBoxLogin.setOnClickListener(v -> {
			boolean isChecked = checkBoxLogin.isChecked();
			SPUtils.put(getActivity(), "ACCEPT_SP", isChecked);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	/**
	 * The dialog stops appearing only after confirm stores "ACCEPT_DIALOG_HAS_SHOW" as true and
	 * ticks the box. Cancel stores false for both flags and unticks the box, so the dialog is
	 * shown again the next time this screen is created.
	 */
	private void initPolicyPop() {
		boolean showed = (boolean) SPUtils.get(this, "ACCEPT_DIALOG_HAS_SHOW", false);
		if (showed) return;
		new AgreeDialog(getActivity()).setAgreeeListerrn(new AgreeDialog.DialogListerer() {
			@Override
			public void cancle(Dialog dialog) {
				SPUtils.put(getActivity(), "ACCEPT_DIALOG_HAS_SHOW", false);
				SPUtils.put(getActivity(), "ACCEPT_SP", false);
				checkBoxLogin.setChecked(false);
			}

			@Override
			public void confirm(Dialog dialog) {
				SPUtils.put(getActivity(), "ACCEPT_DIALOG_HAS_SHOW", true);
				SPUtils.put(getActivity(), "ACCEPT_SP", true);
				checkBoxLogin.setChecked(true);
			}

			@Override
			public void userAgrementClick() {
				ActivityUtils.startActivity(ContractActivity.class);
			}

			@Override
			public void privatePolicyClick() {
				ActivityUtils.startActivity(PrivacyActivity.class);
			}
		}).show();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		initAcceptTextViewAndCheckBox();
		initPolicyPop();
		EditTextUtils.initClearable(ivPhoneX, mUsername);
	}

	@OnClick({R.id.toLogin, R.id.tv_login_pwd})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toLogin:
				//发送验证码
				uniqueAction(this::registerOrLogin);
				break;

			case R.id.tv_login_pwd:
				ActivityUtils.startActivity(LoginPwdAty.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//重置勾选状态
		boolean accept_sp = (boolean) SPUtils.get(LoginFastAty.this, "ACCEPT_SP", false);
		if (checkBoxLogin != null)
			checkBoxLogin.setChecked(accept_sp);
	}

	/**
	 * Validates the input, then opens the code popup. A code request is sent at once and again
	 * whenever the popup asks to resend. A completed code triggers the login request with the same
	 * number and deviceId.
	 */
	private void registerOrLogin(String deviceId) {
		String userName = mUsername.getText().toString().trim();
		// When checkPhone returns true, the attempt stops after logging an analytics event, and no
		// toast is shown here.
		if (AccountUtils.checkPhone(userName)) {
			MobclickAgent.onEvent(getActivity(), "AuthLogin", "帐号空");
			return;
		}
		if (!this.checkBoxLogin.isChecked()) {
			ToastUtils.show("需要同意协议才能继续哦~");
			MobclickAgent.onEvent(this, "AuthRegister", "未勾选用户政策隐私协议");
			return;
		}
		// Within this method the proxy SDK is initialised only after the agreement check has
		// passed.
		if (App.mBaseAppPorxySDK != null) {
			App.mBaseAppPorxySDK.intiSdk(getApplication());
		}
		MobclickAgent.onEvent(this, "AuthRegister", "已勾选用户政策隐私协议");
		//弹窗接收code
		MsgCodePop msgCodePop = new MsgCodePop(getActivity(), userName);
		msgCodePop.setOnConfirmListener(new MsgCodePop.OnConfirmClickListener() {
			@Override
			public void onComplateCode(String code) {
				msgCodePop.hideInput();
				requestRegisterOrLogin(userName, code, deviceId);
			}

			@Override
			public void onSendMsg() {
				msgCodePop.hideInput();
				requestGetCode(userName);
			}
		});
		requestGetCode(userName);
		new XPopup.Builder(getActivity())
				.asCustom(msgCodePop)
				.show();
		// Keyboard and edit-text setup run 600 ms after the popup is shown, not in the same step.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				msgCodePop.showInput();
				msgCodePop.initPopEditText();
			}
		}, 600);
	}

	@Override
	public void requestGetCode(String userName) {
		mPresenter.requestGetCode(userName);
	}

	@Override
	public void onGetCodeSuccess(Object result) {

	}

	@Override
	public void onGetCodeError(Exception e) {

	}

	@Override
	public void onGetCodeFailure(String message) {
		ToastUtils.showLong(message);
	}

	/**
	 * Receives the resolved device identifier; every path in uniqueAction passes it an OAID, a
	 * device ID or "".
	 */
	public interface Listener {
		void action(String deviceId);
	}

	@Override
	public void requestRegisterOrLogin(String userName, String code, String deviceToken) {
		mPresenter.requestRegisterOrLogin(userName, code, deviceToken);
	}

	@Override
	public void onRegisterOrLoginSuccess(UserBase_QuickLogin userBase_QuickLogin) {
		// The returned profile fields are copied into AppUserInfo before navigation, so they are
		// set before IndexAty starts.
		int isVip = userBase_QuickLogin.getIsVip();
		int userAge = userBase_QuickLogin.getUserAge();
		String userPic = userBase_QuickLogin.getUserPic();
		String userName = userBase_QuickLogin.getUserName();
		AppUserInfo.setIS_VIP(isVip);
		AppUserInfo.setUSER_AGE(userAge);
		AppUserInfo.setUSER_HEAD_IMAGE(userPic);
		AppUserInfo.setUSER_NAME(userName);
		AppUserInfo.setLoginTime(System.currentTimeMillis());
		//userType 为 1 表示新注册
		if (userBase_QuickLogin.getUserType() == 1) {
			SPStaticUtils.put("is_comefrom_resigister", true);
		}
		// IndexAty is started and every other activity finished, leaving IndexAty without this
		// login screen behind it.
		ActivityUtils.startActivity(IndexAty.class);
		ActivityUtils.finishOtherActivities(IndexAty.class);
	}

	@Override
	public void onRegisterOrLoginError(Exception e) {

	}

	@Override
	public void onRegisterOrLoginFailure(String msg) {
		ToastUtils.showLong(msg);
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void onBackPressed() {
		double secondClickTime = System.currentTimeMillis();
		// Two presses within 2000 ms exit. Presses at 10000 and 11500 ms differ by 1500, so the
		// second calls super. At 10000 and 12500 they differ by 2500, so the second only shows the
		// toast again and restarts the window.
		if (secondClickTime - mFirstClickTime > 2000.0D) {
			ToastUtils.show(getString(R.string.double_click_exit_info));
			mFirstClickTime = secondClickTime;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 获取OAID,没有时取设备号作为唯一标识
	 */
	public void uniqueAction(Listener listener) {
		String oaid = SystemUtils.getOAID();
		if (!TextUtils.isEmpty(oaid)) {
			listener.action(oaid);
			return;
		}
		// The key (class simple name plus "PHONE_STATE") marks that the phone-state permission was
		// already requested once. After that the permission is only checked, never requested
		// again, and a missing grant yields "".
		boolean contain = com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(getClass().getSimpleName() + "PHONE_STATE");
		if (contain) {
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				String devicesID = SystemUtils.getDevicesID();
				listener.action(TextUtils.isEmpty(devicesID) ? "" : devicesID);
			} else {
				listener.action("");
			}
		} else {
			// The flag is written before the request is made, so any later call takes the
			// check-only branch whatever the outcome.
			com.blankj.utilcode.util.SPUtils.getInstance().put(getActivity().getClass().getSimpleName() + "PHONE_STATE", true);
			requestPermission(new PermissionListener() {
				@Override
				public void granted() {
					String devicesID = SystemUtils.getDevicesID();
					listener.action(TextUtils.isEmpty(devicesID) ? "" : devicesID);
				}

				@Override
				public void deniedWithAsk() {
					listener.action("");
				}

				@Override
				public void deniedWithoutAsk() {
					listener.action("");
				}
			}, Manifest.permission.READ_PHONE_STATE);
		}
	}
}
