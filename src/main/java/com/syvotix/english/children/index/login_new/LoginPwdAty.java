/*
 * Runs the phone-and-password login screen. The activity checks the agreement checkbox and the
 * typed fields, then resolves a device identifier and passes phone, password and identifier to
 * LoginPwdPresenter. The presenter reports back through onPwdLoginSuccess or onPwdLoginFailure and
 * shows or hides the progress dialog. The checkbox state is kept in the "ACCEPT_SP" preference: it
 * is read on create and on every resume, and written on each tap. A successful login stores the
 * returned profile in AppUserInfo and clears the back stack down to IndexAty, while back
 * navigation goes to LoginFastAty.
 */
package com.syvotix.english.children.index.login_new;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.syvotix.english.children.bean.UserBase_PassWordLogin;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.util.EditTextUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SpanUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.AccountUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * View side of the password-login pair; every LoginPwdView method is implemented because the
 * presenter may call any of them on this instance.
 */
public class LoginPwdAty extends BaseActivity<LoginPwdPresenter> implements LoginPwdView {
    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.iv_phone_x)
    ImageView ivPhoneX;
    @BindView(R.id.togetbackpw)
    AppCompatTextView mTogetbackpw;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.iv_pwd_x)
    ImageView ivPwdX;
    @BindView(R.id.toLogin)
    AppCompatTextView mToLogin;
    @BindView(R.id.tv_login_fast)
    TextView mTvLoginFast;
    @BindView(R.id.cb_register_accept)
    CheckBox checkBoxLogin;
    @BindView(R.id.tv_register_should_accept)
    TextView mTvRegisterShouldAccept;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected LoginPwdPresenter createPresenter() {
        return new LoginPwdPresenter<>(this);
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks the ids up in the
     * inflated layout and throws if one is missing; initView then relies on the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        EditTextUtils.initClearable(ivPhoneX, mUsername);
        EditTextUtils.initClearable(ivPwdX, mPassword);

        SpanUtils.setContractAndPrivacyText(getActivity(),mTvRegisterShouldAccept,getString(R.string.login_should_accept),getString(R.string.user_contract),getString(R.string.privacy_policy));

        // The cast is needed because SPUtils.get hands back the stored value as an Object; the
        // default false means the box starts unchecked until the user ticks it once.
        boolean acceptIs = (boolean) SPUtils.get(LoginPwdAty.this, "ACCEPT_SP", false);
        checkBoxLogin.setChecked(acceptIs);//同意注册协议
        // Each tap is saved at once, so the choice survives leaving the screen and is picked up
        // again in onResume.
        checkBoxLogin.setOnClickListener(view -> {
            boolean isSelect = checkBoxLogin.isChecked() ? true : false;
            SPUtils.put(getActivity(), "ACCEPT_SP", isSelect);
            // Reports the click to the Sensors Data tracker by hand, since this listener is a
            // lambda set in code.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * One handler for four views; LoginPwdAty_ViewBinding forwards each of these ids here through
     * debouncing listeners, so rapid double taps do not send two logins.
     */
    @OnClick({R.id.iv_back, R.id.toLogin, R.id.togetbackpw, R.id.tv_login_fast})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toLogin:
                // Login goes ahead only with the agreement box ticked; the proxy SDK is set up
                // just before the request, and only when App holds an instance.
                if (checkBoxLogin.isChecked()){
                    if (App.mBaseAppPorxySDK!=null)
                        App.mBaseAppPorxySDK.intiSdk(getApplication());
                    login();
                }else ToastUtils.show("需要同意协议才能继续哦~");
                break;
            // The fast-login link and the back arrow both take the onBackPressed route to
            // LoginFastAty.
            case R.id.tv_login_fast:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.togetbackpw://找回密码
                ActivityUtils.startActivity(ResetPwdAty.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a change to the shared "ACCEPT_SP" value made on another
        // screen shows here too.
        boolean acceptIs = (boolean) SPUtils.get(LoginPwdAty.this, "ACCEPT_SP", false);
        if (checkBoxLogin!=null)
            checkBoxLogin.setChecked(acceptIs);//同意注册协议
    }

    /**
     * Checks the phone first, then the password, and logs an analytics event for each rejection;
     * only then does it hide the keyboard and resolve the identifier. The request is sent from the
     * uniqueAction callback, which may run later, after a permission dialog.
     */
    private void login() {
        String phone = mUsername.getText().toString().trim();
        String pw = mPassword.getText().toString().trim();
        // A true result from AccountUtils.checkPhone means the phone was rejected, so login stops
        // here.
        if (AccountUtils.checkPhone(phone)) {
            MobclickAgent.onEvent(getActivity(), "AuthLogin", "帐号空");
            return;
        }
        // The password was trimmed above, so one made only of spaces also counts as empty.
        if (TextUtils.isEmpty(pw)) {
            ToastUtils.show("请输入密码");
            MobclickAgent.onEvent(getActivity(), "AuthLogin", "请输入密码");
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "app_login");
        // Hiding the keyboard is wrapped so that a failure there never blocks the login request.
        try {
            KeyboardUtils.hideSoftInput(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // phone and pw are effectively final, so the lambda can still send them when the
        // identifier arrives late from the permission result.
        uniqueAction(deviceToken -> requestPwdLogin(phone,pw,deviceToken));
    }

    @Override
    public void requestPwdLogin(String phone, String pw, String deviceToken) {
        mPresenter.requestpwdLogin(phone,pw,deviceToken);
    }

    /**
     * Called by the presenter after it has stored the token. Copies the VIP flag, age, avatar and
     * name into AppUserInfo and records the login time. It then opens IndexAty and finishes every
     * other activity, so back cannot return to the login screens.
     */
    @Override
    public void onPwdLoginSuccess(UserBase_PassWordLogin userBase) {
        int isVip = userBase.getIsVip();
        int age = userBase.getUserAge();
        String userPic = userBase.getUserPic();
        String userName = userBase.getUserName();
        AppUserInfo.setIS_VIP(isVip);
        AppUserInfo.setUSER_AGE(age);
        AppUserInfo.setUSER_HEAD_IMAGE(userPic);
        AppUserInfo.setUSER_NAME(userName);
        AppUserInfo.setLoginTime(System.currentTimeMillis());
        ActivityUtils.startActivity(IndexAty.class);
        ActivityUtils.finishOtherActivities(IndexAty.class);
    }

    @Override
    public void onPwdLoginFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onPwdLoginError(Exception e) {

    }

    /**
     * If LoginFastAty is on the stack, every activity above it is finished and LoginFastAty itself
     * is kept (false) with the animation on (true). Otherwise LoginFastAty is started fresh and
     * all other activities are closed.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtils.isActivityExistsInStack(LoginFastAty.class)) {
            ActivityUtils.finishToActivity(LoginFastAty.class,false,true);
        }else {
            ActivityUtils.startActivity(LoginFastAty.class);
            ActivityUtils.finishOtherActivities(LoginFastAty.class);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }


    /**
     * Every path shown ends in exactly one listener.action call with a non-null string: the OAID,
     * the device id, or an empty string when neither is available.
     */
    public void uniqueAction(Listener listener) {
        //优先使用OAID；取不到时，有权限则使用设备ID，否则传空字符串。
        //权限只申请一次，之后只检查是否已授权。
        String oaId = SystemUtils.getOAID();
        if (TextUtils.isEmpty(oaId)) {
            // The flag key is the class simple name plus "PHONE_STATE", for example
            // "LoginPwdAtyPHONE_STATE" here.
            if (com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(getClass().getSimpleName() + "PHONE_STATE")) {
                int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    String imei = SystemUtils.getDevicesID();
                    if (TextUtils.isEmpty(imei)) {
                        imei = "";
                    }
                    listener.action(imei);
                } else {
                    listener.action("");
                }
            } else {
                // The flag is written before the dialog is shown, so even a dismissed request is
                // not shown again on the next login; later attempts only check the permission.
                com.blankj.utilcode.util.SPUtils.getInstance().put(getActivity().getClass().getSimpleName() + "PHONE_STATE", true);
                requestPermission(new PermissionListener() {
                    @Override
                    public void granted() {
                        String imei = SystemUtils.getDevicesID();
                        if (TextUtils.isEmpty(imei)) {
                            imei = "";
                        }
                        listener.action(imei);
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
        } else {
            listener.action(oaId);
        }
    }

    /**
     * Receives the resolved identifier; on the paths above it may be an empty string but is never
     * null.
     */
    public interface Listener {
        void action(String uniqueName);
    }

}
