/*
 * Runs the login screen as the view for LoginPresenter: user actions are checked here, sent to the
 * presenter, and the results come back through the LoginView callbacks. On creation it records a
 * start time and a device id in uploadBean, makes the A/B visit call, and then opens the one-key
 * auth page right away, while showThisLayout swaps between the four form layouts underneath.
 * mUserNameWhenClickGetCode ties each SMS code to the number it was requested for, and mCanBack
 * decides whether back steps between forms or counts toward exiting. Every successful login ends
 * in toIndex, which leaves IndexAty as the only open activity.
 */
package com.syvotix.english.children.index.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.FlashTest_RecordUserLogin;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_UserLogin;
import com.syvotix.english.children.bean.token_version.Child_UserRegister;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.ui.activity.web.ContractActivity;
import com.syvotix.english.children.ui.activity.web.PrivacyActivity;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SpanUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.AccountUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obnolio.loginmobileauth.MergeAuthHelper;
import com.obnolio.loginmobileauth.View.UIConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页：进来先试运营商一键登录，不成时用本页的账号密码登录、短信验证码注册、找回密码；
 * 在一键登录授权页选“其他方式登录”时转到手机验证码登录。
 */
public class LoginAty extends BaseActivity<LoginPresenter> implements LoginView, View.OnKeyListener {
    @BindView(R.id.view_login_user_et)
    EditText mViewLoginUserEt;
    @BindView(R.id.view_login_user_delete_iv)
    ImageView mViewLoginUserDeleteIv;
    @BindView(R.id.view_login_psd_et)
    EditText mViewLoginPsdEt;
    @BindView(R.id.view_login_psd_delete_iv)
    ImageView mViewLoginPsdDeleteIv;
    @BindView(R.id.view_login_to_register_tv)
    TextView mViewLoginToRegisterTv;
    @BindView(R.id.view_login_forget_tv)
    TextView mViewLoginForgetTv;
    @BindView(R.id.view_login_submit_bt)
    Button mViewLoginSubmitBt;
    @BindView(R.id.view_register_user_et)
    EditText mViewRegisterUserEt;
    @BindView(R.id.view_register_code_et)
    EditText mViewRegisterCodeEt;
    @BindView(R.id.view_register_code_tv)
    TextView mViewRegisterCodeTv;
    @BindView(R.id.view_register_psd_et)
    EditText mViewRegisterPsdEt;
    @BindView(R.id.view_register_user_delete_iv)
    ImageView mViewRegisterUserDeleteIv;
    @BindView(R.id.view_register_psd_delete_iv)
    ImageView mViewRegisterPsdDeleteIv;
    @BindView(R.id.view_register_submit_bt)
    Button mViewRegisterSubmitBt;
    @BindView(R.id.view_forget_user_et)
    EditText mViewForgetUserEt;
    @BindView(R.id.view_forget_user_delete_iv)
    ImageView mViewForgetUserDeleteIv;
    @BindView(R.id.view_forget_code_et)
    EditText mViewForgetCodeEt;
    @BindView(R.id.view_forget_code_tv)
    TextView mViewForgetCodeTv;
    @BindView(R.id.view_forget_next_bt)
    Button mViewForgetNextBt;
    @BindView(R.id.view_forget_psd_et)
    EditText mViewForgetPsdEt;
    @BindView(R.id.view_forget_psd_delete_iv)
    ImageView mViewForgetPsdDeleteIv;
    @BindView(R.id.view_forget_psd_again_et)
    EditText mViewForgetPsdAgainEt;
    @BindView(R.id.view_forget_psd_again_delete_iv)
    ImageView mViewForgetPsdAgainDeleteIv;
    @BindView(R.id.view_forget_submit_bt)
    Button mViewForgetSubmitBt;
    @BindView(R.id.aty_lr_back)
    ImageView mBackIv;
    @BindView(R.id.aty_lr_content)
    FrameLayout mContentLayout;
    @BindView(R.id.aty_lr_login_layout)
    LinearLayout mLoginLayout;
    @BindView(R.id.aty_lr_register_layout)
    LinearLayout mRegisterLayout;
    @BindView(R.id.aty_lr_forget_1_layout)
    LinearLayout mForget1Layout;
    @BindView(R.id.aty_lr_forget_2_layout)
    LinearLayout mForget2Layout;
    @BindView(R.id.cb_login_accept)
    CheckBox checkBoxLogin;
    @BindView(R.id.cb_register_accept)
    CheckBox checkBoxRegister;

    /** 登录过程的统计，一键登录和验证码登录（PhoneCodeLoginAty）都往里记，登录成功时上报 */
    private FlashTest_RecordUserLogin uploadBean;
    /**
     * Set once in onCreate. It is used for the seconds spent before a one-key login succeeds, and
     * it is passed to PhoneCodeLoginAty so that screen times from the same moment.
     */
    private long startTime;
    /**
     * Holds the number from the last code request that passed checkPhone. registerSubmit and
     * forgetNext reject any other typed number, and forgetSubmit resets the password for this
     * number. It starts non-null, so the equals calls on it cannot throw.
     */
    private String mUserNameWhenClickGetCode = "";
    /**
     * Time of the last back press on the login layout; a second press within two seconds exits the
     * app.
     */
    private long mFirstClickTime;
    /**
     * True while any layout other than the login one is shown; only showThisLayout sets it.
     */
    private boolean mCanBack;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter<>(this);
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
        setContentView(R.layout.aty_login);
        ButterKnife.bind(this);
        // initView runs before the stats setup, so the forms and checkboxes are ready even if
        // one-key login fails at once.
        initView();

        // startTime and uploadBean must exist before phoneOneKeyLogin runs, because it writes to
        // uploadBean straight away.
        startTime = System.currentTimeMillis();
        uploadBean = new FlashTest_RecordUserLogin();
        // The id is computed once and used for both the stats bean and the A/B visit; tokenLogin
        // later reads it back through getIMEI.
        String deviceId = deviceId();
        uploadBean.setIMEI(deviceId);
        mPresenter.AppComment_ABVisit(deviceId);
        phoneOneKeyLogin();
    }

    private void initView() {
        // The back icon goes through onBackPressed, so it steps between forms exactly as the
        // system back key does.
        mBackIv.setOnClickListener(view -> onBackPressed());
        // Each listener sits on the last field of a form step, so pressing Enter there submits
        // that step.
        mViewLoginPsdEt.setOnKeyListener(this);
        mViewRegisterPsdEt.setOnKeyListener(this);
        mViewForgetCodeEt.setOnKeyListener(this);
        mViewForgetPsdAgainEt.setOnKeyListener(this);

        SpanUtils.setContractAndPrivacyText(getActivity(), checkBoxLogin, getString(R.string.login_should_accept), getString(R.string.user_contract), getString(R.string.privacy_policy));
        SpanUtils.setContractAndPrivacyText(getActivity(), checkBoxRegister, getString(R.string.login_should_accept), getString(R.string.user_contract), getString(R.string.privacy_policy));
        // A stored acceptance ticks both boxes in advance; only accepted() writes this key.
        boolean accept = (boolean) SPUtils.get(this, "ACCEPT_SP", false);
        checkBoxLogin.setChecked(accept);
        checkBoxRegister.setChecked(accept);
        // Starting on the login layout also hides the back icon and sets mCanBack to false.
        showThisLayout(mLoginLayout);
    }

    @OnClick({R.id.view_login_user_delete_iv, R.id.view_login_psd_delete_iv, R.id.view_login_to_register_tv,
            R.id.view_login_forget_tv, R.id.view_login_submit_bt, R.id.view_register_code_tv,
            R.id.view_register_user_delete_iv, R.id.view_register_psd_delete_iv, R.id.view_register_submit_bt,
            R.id.view_forget_user_delete_iv, R.id.view_forget_code_tv, R.id.view_forget_next_bt,
            R.id.view_forget_psd_delete_iv, R.id.view_forget_psd_again_delete_iv, R.id.view_forget_submit_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_login_user_delete_iv:
                mViewLoginUserEt.setText("");
                break;
            case R.id.view_login_psd_delete_iv:
                mViewLoginPsdEt.setText("");
                break;
            case R.id.view_register_user_delete_iv:
                mViewRegisterUserEt.setText("");
                break;
            case R.id.view_register_psd_delete_iv:
                mViewRegisterPsdEt.setText("");
                break;
            case R.id.view_forget_user_delete_iv:
                mViewForgetUserEt.setText("");
                break;
            case R.id.view_forget_psd_delete_iv:
                mViewForgetPsdEt.setText("");
                break;
            case R.id.view_forget_psd_again_delete_iv:
                mViewForgetPsdAgainEt.setText("");
                break;
            case R.id.view_login_submit_bt:
                loginSubmit();
                break;
            case R.id.view_login_to_register_tv:
                showThisLayout(mRegisterLayout);
                MobclickAgent.onEvent(getApplicationContext(), "app_register");
                break;
            case R.id.view_login_forget_tv:
                showThisLayout(mForget1Layout);
                MobclickAgent.onEvent(getApplicationContext(), "app_forgetpassword");
                break;
            case R.id.view_register_code_tv:
                // flag 0 requests a registration code; the forget case below passes 1.
                getCode(mViewRegisterUserEt, 0);
                break;
            case R.id.view_register_submit_bt:
                registerSubmit();
                break;
            case R.id.view_forget_code_tv:
                getCode(mViewForgetUserEt, 1);
                break;
            case R.id.view_forget_next_bt:
                forgetNext();
                break;
            case R.id.view_forget_submit_bt:
                forgetSubmit();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is handled. Any other key, or the key-down, returns false so
        // the EditText still handles typing.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        switch (v.getId()) {
            case R.id.view_login_psd_et:
                loginSubmit();
                break;
            case R.id.view_register_psd_et:
                registerSubmit();
                break;
            case R.id.view_forget_code_et:
                forgetNext();
                break;
            case R.id.view_forget_psd_again_et:
                forgetSubmit();
                break;
        }
        // Enter is consumed here even for views outside the switch, though only the four
        // registered fields reach this method.
        return true;
    }

    /** 勾选协议后才往下走，勾选记在 ACCEPT_SP，并初始化等用户同意后才开的 SDK */
    private boolean accepted(CheckBox checkBox) {
        if (!checkBox.isChecked()) {
            ToastUtils.show("需要同意协议才能继续哦~");
            return false;
        }
        // Acceptance is saved only here, when a ticked box passes at submit time, and nothing in
        // this class clears it.
        SPUtils.put(this, "ACCEPT_SP", true);
        // intiSdk runs on every accepted submit, not only the first one; if mBaseAppPorxySDK is
        // null, this step is skipped.
        if (App.mBaseAppPorxySDK != null)
            App.mBaseAppPorxySDK.intiSdk(getApplication());
        return true;
    }

    private void loginSubmit() {
        String userName = mViewLoginUserEt.getText().toString().trim();
        String userPsd = mViewLoginPsdEt.getText().toString().trim();
        // The checks run in order and stop at the first failure. accepted comes first, so a ticked
        // box is saved even when the phone or password is then rejected. A true result from
        // checkPhone or checkPwd means the input is rejected.
        if (!accepted(checkBoxLogin) || AccountUtils.checkPhone(userName) || AccountUtils.checkPwd(userPsd)) {
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "app_login");
        mPresenter.Child_UserLogin(userName, userPsd);
    }

    /**
     * @param flag 0 注册，1 找回密码
     */
    private void getCode(EditText userEt, int flag) {
        String userName = userEt.getText().toString().trim();
        if (AccountUtils.checkPhone(userName)) {
            return;
        }
        // The number is saved after checkPhone passes but before the request is sent, so it is
        // kept even if the SMS request later fails.
        mUserNameWhenClickGetCode = userName;
        if (flag == 0) {
            MobclickAgent.onEvent(getApplicationContext(), "register_register");
        }
        mPresenter.SendSmsMessageCode(userName, flag);
    }

    private void registerSubmit() {
        String userName = mViewRegisterUserEt.getText().toString().trim();
        String checkCode = mViewRegisterCodeEt.getText().toString().trim();
        String userPsd = mViewRegisterPsdEt.getText().toString().trim();
        if (!accepted(checkBoxRegister) || AccountUtils.checkPhone(userName)) {
            return;
        }
        // Changing the number after asking for a code blocks the submit, so the typed number must
        // equal the one the code was sent to.
        if (!mUserNameWhenClickGetCode.equals(userName)) {
            ToastUtils.show("请获取验证码");
            return;
        }
        // The code and password are checked only after the number matches, so a mismatch always
        // shows the get-code toast first.
        if (AccountUtils.checkCode(checkCode) || AccountUtils.checkPwd(userPsd)) {
            return;
        }
        // The device id is computed again here rather than read from uploadBean.
        mPresenter.Child_UserRegister(userName, userPsd, checkCode, deviceId());
    }

    private void forgetNext() {
        // The event is logged before any check, so every attempt is counted, including rejected
        // ones.
        MobclickAgent.onEvent(getApplicationContext(), "forgetpassword_next");
        String userName = mViewForgetUserEt.getText().toString().trim();
        String checkCode = mViewForgetCodeEt.getText().toString().trim();
        if (AccountUtils.checkPhone(userName)) {
            return;
        }
        if (!mUserNameWhenClickGetCode.equals(userName)) {
            ToastUtils.show("请获取验证码");
            return;
        }
        if (AccountUtils.checkCode(checkCode)) {
            return;
        }
        mPresenter.CheckForgetPassCode(userName, checkCode);
    }

    private void forgetSubmit() {
        MobclickAgent.onEvent(getApplicationContext(), "passwordset_confirm");
        String userPsd = mViewForgetPsdEt.getText().toString().trim();
        String userPsdAgain = mViewForgetPsdAgainEt.getText().toString().trim();
        // Both passwords are compared after trim, and a mismatch stops before checkPwd runs.
        if (!userPsd.equals(userPsdAgain)) {
            ToastUtils.show("两次密码输入不一致");
            return;
        }
        if (AccountUtils.checkPwd(userPsd)) {
            return;
        }
        // The number saved at code request is used, because the second forget layout only binds
        // the two password fields.
        mPresenter.ForgetPassWord(mUserNameWhenClickGetCode, userPsd);
    }

    @Override
    public void onLoginSuccess(Child_UserLogin data) {
        // Password login records the login time and goes straight on; it never calls report, so
        // uploadBean is uploaded only after a one-key token login.
        AppUserInfo.setLoginTime(System.currentTimeMillis());
        toIndex();
    }

    @Override
    public void onLoginFailure(int type, String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onLoginError(Throwable e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err_toast));
    }

    @Override
    public void onRegisterGetCodeSuccess(BaseBean<Object> data) {
        // Only a successful request passes the code button and 60 to TimeDownUtils.getSureCode; a
        // failure only shows the server message.
        TimeDownUtils.getSureCode(mViewRegisterCodeTv, 60);
    }

    @Override
    public void onRegisterGetCodeFailure(int type, String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onRegisterGetCodeError(Throwable e) {
    }

    /**
     * 注册成功：进注册流程（孩子信息 → 兴趣标签 → 首页）
     */
    @Override
    public void onRegisterSuccess(Child_UserRegister data) {
        // App.isRegister is a static flag set before leaving. finish() removes this screen, so
        // back from the baby info screen does not return to login.
        App.isRegister = true;
        AppUserInfo.setLoginTime(System.currentTimeMillis());
        ToastUtils.show("注册成功");
        startActivity(new Intent(mContext, RegisterBabyInfoActivity.class));
        finish();
    }

    @Override
    public void onRegisterFailure(int type, String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onRegisterError(Throwable e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err_toast));
    }

    @Override
    public void onResetGetCodeSuccess(BaseBean<Object> data) {
        TimeDownUtils.getSureCode(mViewForgetCodeTv, 60);
    }

    @Override
    public void onResetGetCodeFailure(int type, String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onResetGetCodeError(Throwable e) {
    }

    @Override
    public void onCheckCodeSuccess(Object data) {
        // The second reset step opens only after the server accepts the code.
        showThisLayout(mForget2Layout);
    }

    @Override
    public void onCheckCodeFailure(int type, String msg) {
        // The server message is ignored here and a fixed prompt to check the code is shown
        // instead.
        ToastUtils.show("请检验您的验证码");
    }

    @Override
    public void onResetSuccess(Object data) {
        ToastUtils.show("修改成功");
        showThisLayout(mLoginLayout);
        // The number the code was sent to is filled into the login field, the password is cleared
        // and focus moves to it.
        mViewLoginUserEt.setText(mUserNameWhenClickGetCode);
        mViewLoginPsdEt.setText("");
        mViewLoginPsdEt.requestFocus();
    }

    @Override
    public void onResetFailure(int type, String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onResetError(Throwable e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err_toast));
    }

    /**
     * 一键登录：运营商取号，成功后用号码 token 登录（FlashTest_Login）
     */
    @Override
    public void phoneOneKeyLogin() {
        // Always records 1, and onCreate calls this first. phoneCodeLogin writes 2 only while the
        // value is still 0, so a later switch to code login keeps 1.
        uploadBean.setFirstLoginType(1);
        UIConfig config = new UIConfig();
        config.setClauseOne(getString(R.string.user_contract1), ContractActivity.URL);
        config.setClauseTwo(getString(R.string.privacy_policy1), PrivacyActivity.URL);
        // The helper is a shared instance, and each call re-runs init with the two clause links.
        MergeAuthHelper helper = MergeAuthHelper.getInstance();
        helper.init(getApplicationContext(), config);
        // Results are handed to the UI thread before any view or stats work, and are dropped once
        // the activity is finishing.
        helper.loginAuth((code, token, msg) -> runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // Success needs both code 0 and a non-empty token; code 0 with an empty token still
            // goes to the failure path.
            if (code == 0 && !TextUtils.isEmpty(token)) {
                onPhoneOneKeyLoginSuccess(token, helper.getOperatorType());
            } else {
                onPhoneOneKeyLoginFailure(code, msg);
            }
        }));
    }

    @Override
    public void onPhoneOneKeyLoginSuccess(String loginToken, String operatorType) {
        tokenLogin(operatorType, loginToken);
    }

    /**
     * 取号不成（没有运营商网络、用户在授权页返回）时留在本页的账号登录；选了其他方式时转验证码登录
     */
    @Override
    public void onPhoneOneKeyLoginFailure(int errorCode, String msg) {
        // The auth page is closed before the failure is recorded. The reason joins the code and
        // message with a space, for example code 5 and msg "x" become "5 x".
        MergeAuthHelper.getInstance().quitAuthPage();
        uploadBean.setJGLoginState(2);
        uploadBean.setJGLoginFailReason(errorCode + " " + msg);
        // Only CODE_SWITCH_OTHER goes on to phone code login; every other code leaves the user on
        // this page's password form.
        if (errorCode == MergeAuthHelper.CODE_SWITCH_OTHER) {
            phoneCodeLogin();
        }
    }

    @Override
    public void tokenLogin(String operatorType, String token) {
        String channel = ChannelUtils.getChannel(this);
        String jpushId = JPushInterface.getRegistrationID(this);
        // Sends the operator type, the token, the app channel, the device id stored in uploadBean
        // and the push registration id.
        mPresenter.FlashTest_JGLogin(operatorType, token, channel, uploadBean.getIMEI(), jpushId);
    }

    @Override
    public void tokenLoginSuccess(OneKeyRegisterDTO data) {
        // The auth page is closed first, then the VIP flag, name, avatar and login time are stored
        // before the stats are completed.
        MergeAuthHelper.getInstance().quitAuthPage();
        AppUserInfo.setIS_VIP(data.getIsVip());
        AppUserInfo.setUSER_NAME(data.getUserName());
        AppUserInfo.setUSER_HEAD_IMAGE(data.getUserPic());
        AppUserInfo.setLoginTime(System.currentTimeMillis());
        uploadBean.setJGLoginState(1);
        uploadBean.setRegisterTime(data.getRegisterTime());
        // Whole seconds since onCreate, cut down by integer division: a start at 10000 ms and
        // success at 73500 ms gives 63500 / 1000 = 63.
        uploadBean.setTimeSpend((int) ((System.currentTimeMillis() - startTime) / 1000));
        // report is called before toIndex, because toIndex finishes this activity along with every
        // other one except IndexAty.
        report();
        toIndex();
    }

    @Override
    public void tokenLoginFailure(String msg) {
        MergeAuthHelper.getInstance().quitAuthPage();
        // State 2 with the server's message marks a failed one-key login; the user stays here and
        // can still use the forms.
        uploadBean.setJGLoginState(2);
        uploadBean.setJGLoginFailReason(msg);
        ToastUtils.showLong(msg);
    }

    @Override
    public void tokenLoginError(Exception e) {
        MergeAuthHelper.getInstance().quitAuthPage();
        uploadBean.setJGLoginState(2);
        // The exception message can be null, and it is stored as it is.
        uploadBean.setJGLoginFailReason(e.getMessage());
        ToastUtils.show(StringUtils.getString(R.string.net_err_toast));
    }

    @Override
    public void report() {
        // Sends the whole stats bean; in this class only tokenLoginSuccess calls it.
        mPresenter.FlashTest_RecordUserLogin(uploadBean);
    }

    /**
     * 手机号验证码登录，统计接着记在 uploadBean 里
     */
    @Override
    public void phoneCodeLogin() {
        // Because phoneOneKeyLogin has already set 1, this branch runs only if the bean was never
        // marked.
        if (uploadBean.getFirstLoginType() == 0) {
            uploadBean.setFirstLoginType(2);
        }
        Intent intent = new Intent(mContext, PhoneCodeLoginAty.class);
        // Passing the stats bean and startTime lets the code login screen carry on the same record
        // and timing.
        intent.putExtra("uploadBean", uploadBean);
        intent.putExtra("startTime", startTime);
        startActivity(intent);
    }

    private void toIndex() {
        // IndexAty is started first, and then every other activity, including this one and any
        // code login screen, is finished.
        ActivityUtils.startActivity(IndexAty.class);
        ActivityUtils.finishOtherActivities(IndexAty.class);
    }

    /*设备唯一标识：优先OAID，否则设备ID（无电话权限时为 Android ID）*/
    private String deviceId() {
        // Returns an empty string rather than null when both the OAID and the device id are empty,
        // so callers such as setIMEI and the presenter calls never get null.
        String oaid = SystemUtils.getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String devicesId = SystemUtils.getDevicesID();
        return TextUtils.isEmpty(devicesId) ? "" : devicesId;
    }

    private void showThisLayout(LinearLayout linearLayout) {
        // All four layouts are hidden first, so exactly one is visible afterwards.
        mLoginLayout.setVisibility(View.GONE);
        mRegisterLayout.setVisibility(View.GONE);
        mForget1Layout.setVisibility(View.GONE);
        mForget2Layout.setVisibility(View.GONE);

        // The back icon and mCanBack follow the same rule: shown or true on every layout except
        // login.
        mCanBack = linearLayout != mLoginLayout;
        linearLayout.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(mCanBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back steps down one form at a time: from the second reset step to the first, and from
        // register or the first reset step to login. For example, three presses starting at the
        // second reset step reach login and then show the exit hint.
        if (mCanBack) {
            if (mForget2Layout.getVisibility() == View.VISIBLE) {
                MobclickAgent.onEvent(getApplicationContext(), "passwordset_back");
                showThisLayout(mForget1Layout);
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "register_back");
                showThisLayout(mLoginLayout);
            }
            return;
        }
        long clickTime = System.currentTimeMillis();
        // More than 2000 ms since the last press shows the hint and restarts the window. Presses
        // at 0 and 1500 ms exit the app, while presses at 0 and 2500 ms only show the hint again.
        // Because the field starts at 0, the first press always shows the hint.
        if (clickTime - mFirstClickTime > 2 * 1000) {
            ToastUtils.showToast(mContext, getString(R.string.double_click_exit_info));
            mFirstClickTime = clickTime;
        } else {
            // This exits the whole app, not just this screen.
            AppUtils.exitApp();
        }
    }

    @Override
    public void showProgress() {
        // The presenter's loading state is shown with the progress dialog from the base activity.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
