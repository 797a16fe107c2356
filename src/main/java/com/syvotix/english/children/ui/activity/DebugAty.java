/*
 * Builds a scrollable debug panel entirely in code: onCreate places a vertical LinearLayout inside
 * a ScrollView, and initView fills it from top to bottom with one button or input row per tool.
 * Launch buttons come from startAty, plain action buttons from addEvent, and rows with one or two
 * text fields come from addMsgEvent and add2MsgEvent. All four append to the shared mLinearLayout,
 * so it must exist before initView runs. Each click handler they install runs the tool first and
 * then records the click with SensorsDataAutoTrackHelper, while onActivityResult passes every
 * result on to RomUtils.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.Child_UserLogin;
import com.syvotix.english.children.index.GuideAty;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.SplashAty;
import com.syvotix.english.children.index.login.LoginAty;
import com.syvotix.english.children.index.login.PhoneCodeLoginAty;
import com.syvotix.english.children.index.login.RegisterQuestionActivity;
import com.syvotix.english.children.index.login_new.LoginFastAty;
import com.syvotix.english.children.index.mine.reservation.FuxiAty;
import com.syvotix.english.children.index.mine.reservation.YuxiAty;
import com.syvotix.english.children.index.mine.setting.SettingActivity;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerReSetPwdAty;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.ui.view.dialog.CheckPwdDialog;
import com.syvotix.english.children.ui.view.dialog.ShouldSetPwdDialog;
import com.syvotix.english.children.ui.view.dialog.UserTypeDialog;
import com.syvotix.english.children.ui.view.dialog.YuekeTipDialog;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.syvotix.english.children.util.sdk3rd.UMTools;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.float_button.FloatButtonService;
import com.google.float_button.RomUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * ================================================
 * 类描述：调试页面
 * ================================================
 */
public final class DebugAty extends BaseActivity {

	/**
	 * Vertical container that every helper appends to; it is created in onCreate before initView,
	 * and a helper called earlier would hit a NullPointerException.
	 */
	private LinearLayout mLinearLayout;
	/**
	 * Set to this activity as the first step of onCreate; the helpers use it to build every view,
	 * and several tools use it for context-bound lookups.
	 */
	private Context      mContext;

	/**
	 * Adds the panel entries in on-screen order: each call appends one child to mLinearLayout, so
	 * reordering the calls reorders the panel.
	 */
	private void initView() {
		startAty(LoginFastAty.class);
		// startAty(null) yields a button with no text and no listener, which only serves as a
		// visual gap between groups of entries.
		startAty(null);
		startAty(PhoneCodeLoginAty.class);
		startAty(null);
		startAty(SplashAty.class);
		startAty(GuideAty.class);
		startAty(LoginAty.class);
		startAty(RegisterQuestionActivity.class);
		startAty(IndexAty.class);
		startAty(SettingActivity.class);
		startAty(null);
		startAty(PayTestAty.class);
		startAty(null);
		startAty(TeenagerReSetPwdAty.class);
		startAty(null);


		// Each dialog preview builds the dialog, wires its buttons to dismiss it, and shows it
		// through XPopup with an EmptyAnimator as the custom animator.
		addEvent("UserTypeDialog", v -> {
			UserTypeDialog dialog = new UserTypeDialog(getActivity());
			dialog.setListener((view, checkType) -> dialog.dismiss());
			new XPopup.Builder(getActivity())
					.customAnimator(new EmptyAnimator())
					.asCustom(dialog)
					.show();
		});

		addEvent("SetPwdDialog", v -> {
			ShouldSetPwdDialog dialog = new ShouldSetPwdDialog(getActivity());
			dialog.setMsg(StringUtils.getString(R.string.set_teenager_pwd_dialog_msg, "20200101 00:00"));
			dialog.setListener(v12 -> {
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v12);
			});
			new XPopup.Builder(getActivity())
					.customAnimator(new EmptyAnimator())
					.asCustom(dialog)
					.show();
		});

		addEvent("SetPwd1Dialog", v -> {
			CheckPwdDialog dialog = new CheckPwdDialog(getActivity());
			dialog.setMsg(StringUtils.getString(R.string.set_teenager_pwd_dialog_msg1, "20200101 00:00"));
			dialog.setListener((view, msg) -> {
				dialog.dismiss();
			});

			new XPopup.Builder(getActivity())
					.customAnimator(new EmptyAnimator())
					.asCustom(dialog)
					.show();
		});

		addEvent("YuekeTipDialog", v -> {
			YuekeTipDialog dialog = new YuekeTipDialog(getActivity());
			dialog.setMsg(StringUtils.getString(R.string.set_teenager_yueke_tip_msg, "20200101 00:00"));
			// The first listener handles the left button and the second the right, as their toasts
			// show; both close the dialog before the click is tracked.
			dialog.setListener(v1 -> {
				ToastUtils.show("click left");
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v1);
			}, v12 -> {
				ToastUtils.show("click right");
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v12);
			});
			new XPopup.Builder(getActivity())
					.customAnimator(new EmptyAnimator())
					.asCustom(dialog)
					.show();
		});

		startAty(null);
		addEvent("预习", v -> {
			// Both lesson screens receive the subject ID through the KEY_SUBJECT_ID extra, and the
			// same fixed value is passed to each.
			Intent intent = new Intent(getActivity(), YuxiAty.class);
			intent.putExtra("KEY_SUBJECT_ID", 695);
			ActivityUtils.startActivity(intent);
		});
		addEvent("复习", v -> {
			Intent intent = new Intent(getActivity(), FuxiAty.class);
			intent.putExtra("KEY_SUBJECT_ID", 695);
			ActivityUtils.startActivity(intent);
		});
		addEvent("悬浮", v -> {
			// Starts the floating-button service with the launcher icon and this activity class.
			// It runs directly when the overlay permission check passes; otherwise it is handed to
			// RomUtils.applyPermission together with the request.
			RomUtils.OnSuspensionPermissionListener listener = () -> {
				FloatButtonService.start(getActivity(), R.mipmap.ic_launcher, DebugAty.class);
			};
			// 检查是否有悬浮窗权限
			if (RomUtils.checkFloatWindowPermission(getActivity())) {
				listener.onPermissionGranted();
			} else {
				// 没有悬浮窗权限，去申请
				RomUtils.applyPermission(getActivity(), listener);
			}
		});
		addEvent("SP", v -> {
			// Shows the whole map returned by SPUtils.getAll as one long toast, using the map's
			// toString.
			Map<String, ?> map = SPUtils.getAll(mContext);
			ToastUtils.showLong(map.toString());
		});
		addEvent("Clear SP", v -> SPUtils.clear(mContext));
		// Uses the blankj SPUtils default instance, not the app's SPUtils class used by the two
		// entries above.
		addEvent("修改为一键注册Type", v -> com.blankj.utilcode.util.SPUtils.getInstance().put("KEY_JG_USER_TYPE", 1));
		// Label-only entries: channel and UID are read once when the panel is built and passed
		// with a null listener, so the text never refreshes and a click does nothing.
		addEvent("渠道=" + ChannelUtils.getChannel(mContext), null);
		addEvent("UID=" + AppUserInfo.getUID(), null);
		addEvent("友盟DeviceInfo", v -> ToastUtils.showLong(UMTools.getDeviceInfo(mContext)));
		addEvent("极光registrationID", v -> ToastUtils.showLong(JPushInterface.getRegistrationID(mContext)));
		// The IMEI read is passed as the callback to requestPermission, together with
		// READ_PHONE_STATE.
		addEvent("imei", v ->
				requestPermission(() -> ToastUtils.show(SystemUtils.getIMEI()),
						new String[]{Manifest.permission.READ_PHONE_STATE})
		);
		addEvent("OAID", v -> ToastUtils.show(App.sOAID));
		addEvent("强制发送神策数据", v -> SensorsDataAPI.sharedInstance().flush());

		// The hint refers to typing via adb input; the entered text is encrypted with encipherAES,
		// and either the result or the exception message is toasted.
		addMsgEvent("adb shell input text <string>", "AES加密", (v, et) -> {
			try {
				String s = SyvotixEncipherUtils.encipherAES(et.getText().toString());
				ToastUtils.show(s);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(e.getMessage());
			}
		});

		// Trimmed input replaces the stored token only when it is non-empty; blank input is
		// ignored silently.
		addMsgEvent("adb shell input text <string>", "set Token", (bt, et) -> {
			String s = et.getText().toString().trim();
			if (!TextUtils.isEmpty(s)) {
				AppUserInfo.setToken(s);
			}
		});
		// Two-argument form, so the field has no hint; the current token is written into the field
		// as well as toasted, so it can be copied from there.
		addMsgEvent("get Token", (bt, et) -> {
			String s = AppUserInfo.getToken();
			et.setText(s);
			ToastUtils.show(s);
		});
		// Logs in with the phone in the first field and the password in the second to obtain a
		// fresh token. Both are trimmed, an empty value stops with an "empty" toast, and any
		// failure while reading is toasted.
		add2MsgEvent("refresh Token", (bt, et, et2) -> {
			String phone;
			String pwd;
			try {
				phone = et.getText().toString().trim();
				pwd = et2.getText().toString().trim();
				if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd)) {
					ToastUtils.show("empty");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(e.getMessage());
				return;
			}
			// Request body: phone and password, each AES-encrypted, plus the device IP from
			// NetworkUtils (true selects IPv4) and the fixed AppTagID; an encryption failure
			// aborts before any request is made.
			Map<String, String> map = new HashMap<>();
			try {
				map.put("TelePhone", SyvotixEncipherUtils.encipherAES(phone));
				map.put("PassWord", SyvotixEncipherUtils.encipherAES(pwd));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(e.getMessage());
				return;
			}
			map.put("UserIp", NetworkUtils.getIPAddress(true));
			map.put("AppTagID", "8");
			// Runs once on the full map after the last put; entries added after this line would
			// not pass through it.
			SyvotixEncipherUtils.encryptParameter(map);
			RetrofitClient.getInstance().subscribe(this,
					apiService -> apiService.Child_UserLogin(map),
					new SyvotixObserver<Child_UserLogin>() {
						@Override
						public void onSuccess(Child_UserLogin o) {
							ToastUtils.showLong(o);
							// A null body stops after the toast. An empty UserToken is routed to
							// onFailure with code -101 and the token error text. Otherwise the
							// token is stored the same way set Token stores it.
							if (o == null) {
								return;
							}
							String userToken = o.getUserToken();
							if (TextUtils.isEmpty(userToken)) {
								onFailure(-101, StringUtils.getString(R.string.token_error));
							} else {
								AppUserInfo.setToken(userToken);
							}
						}
					}
			);
		});
		addEvent("设备信息", v -> ToastUtils.show(SystemUtils.getDeviceInfo(mContext)));
		// Opens the system detail-settings screen for this app, using the intent built by
		// IntentUtils.
		addEvent("应用信息", v -> startActivity(IntentUtils.getAppDetailSettingIntent()));
		addEvent("重置新手引导", v -> {
			TipUtils.getInstance().reappear(mContext);
			ToastUtils.show("重置成功");
		});
		addEvent("跳转到市场中的应用", v -> {
			Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		});
	}

	/**
	 * Forwards every result, after the superclass has seen it, to RomUtils, which handles the
	 * overlay-permission request started from the floating-button entry.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 需要将结果传递到这里
		RomUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	/**
	 * Callback for a plain button; the Button passed in is the clicked view.
	 */
	private interface OnClickListener {
		void onClick(Button bt);
	}

	/**
	 * Input-row callbacks receive the clicked Button plus the row's EditText fields, so handlers
	 * read and write the fields directly.
	 */
	private interface OnClickListenerWithEditText {
		void onClick(Button bt, EditText et);
	}

	private interface OnClickListenerWith2EditText {
		void onClick(Button bt, EditText et, EditText et2);
	}

	/**
	 * Shorthand with no extras; a null class produces the blank spacer button.
	 */
	private void startAty(Class<? extends Activity> aClass) {
		startAty(null, aClass);
	}

	/**
	 * The title is the class's simple name. Each click builds a fresh Intent and copies in the
	 * bundle's extras when a bundle was given. With a null class, both title and listener stay
	 * null, but addEvent still adds the button.
	 */
	private void startAty(Bundle bundle, Class<? extends Activity> aClass) {
		String title = null;
		OnClickListener listener = null;
		if (aClass != null) {
			title = aClass.getSimpleName();
			listener = bt -> {
				Intent intent = new Intent(mContext, aClass);
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				startActivity(intent);
			};
		}
		addEvent(title, listener);
	}

	/**
	 * Adds a button whose text keeps its case. With a null listener no click handler is set, so
	 * the button is display-only; otherwise the listener runs before the click is tracked.
	 */
	private void addEvent(String title, OnClickListener listener) {
		Button button = new Button(mContext);
		button.setAllCaps(false);
		button.setText(title);
		if (listener != null) {
			button.setOnClickListener(v -> {
				listener.onClick((Button) v);
				//埋点
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}
		mLinearLayout.addView(button);
	}

	private void addMsgEvent(String tip, OnClickListenerWithEditText listener) {
		addMsgEvent(null, tip, listener);
	}

	private void addMsgEvent(String title, String tip, OnClickListenerWithEditText listener) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		// The row fills the parent width (-1 is MATCH_PARENT) and wraps its height (-2 is
		// WRAP_CONTENT).
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Makes the row itself focusable and gives it focus, so focus sits on the container rather
		// than the text field; this is repeated on each click to pull focus off the field before
		// the callback runs.
		requestFocus(linearLayout);

		EditText editText = new EditText(mContext);
		// Width 0 with weight 1 lets the field take all the width left over after the wrap-content
		// button.
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
		// The title argument becomes the field's hint and tip becomes the button text; the
		// one-argument overload passes null here, so that field has no hint.
		editText.setHint(title);

		Button button = new Button(mContext);
		button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		button.setText(tip);

		if (listener != null) {
			button.setOnClickListener((v) -> {
				requestFocus(linearLayout);
				listener.onClick((Button) v, editText);
				//埋点
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}

		linearLayout.addView(editText);
		linearLayout.addView(button);

		mLinearLayout.addView(linearLayout);
	}

	private void add2MsgEvent(String title, OnClickListenerWith2EditText listener) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		requestFocus(linearLayout);

		EditText editText = new EditText(mContext);
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));

		// Both fields have weight 1, so they split the remaining width equally; the first is
		// passed to the callback as et and the second as et2.
		EditText editText2 = new EditText(mContext);
		editText2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));

		Button button = new Button(mContext);
		button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		button.setText(title);

		if (listener != null) {
			button.setOnClickListener((v) -> {
				requestFocus(linearLayout);
				listener.onClick((Button) v, editText, editText2);
				//埋点
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}

		linearLayout.addView(editText);
		linearLayout.addView(editText2);
		linearLayout.addView(button);

		mLinearLayout.addView(linearLayout);
	}

	/**
	 * setFocusableInTouchMode is needed because a view that is only focusable cannot take focus
	 * while the device is in touch mode.
	 */
	private void requestFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before anything else so every later step, including the views built in initView, has
		// a context.
		mContext = this;

		super.onCreate(savedInstanceState);

		// Only a debuggable build gets past creation, as SplashAty offers the panel only there.
		if (!AppUtils.isAppDebug()) {
			throw new RuntimeException("You do not have the authority");
		}
		// The container must exist before initView, since every helper appends to it; the
		// ScrollView lets the long list scroll.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.addView(mLinearLayout);
		setContentView(scrollView);
		initView();
	}
}
