/*
 * Phone and verification-code login screen. The get-code button validates the number and asks
 * PhoneCodeLoginPresenter for an SMS code, handing the button to TimeDownUtils on success. The
 * login button requests READ_PHONE_STATE, validates number and code, resolves a device id through
 * uniqueAction and submits it with the channel and JPush registration ID. The presenter answers
 * through the IPhoneCode callbacks, which log Umeng events and fill the FlashTest_RecordUserLogin
 * bean received from the launching intent. On success the bean is reported and the registration
 * question screen opens.
 */
package com.syvotix.english.children.index.login;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syvotix.english.children.bean.token_version.FlashTest_SendSmsCode;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SpanUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号 验证码登录
 */
public class PhoneCodeLoginAty extends BaseActivity<PhoneCodeLoginPresenter> implements IPhoneCode {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * Supplied by the launching intent under "uploadBean"; submit and result callbacks write into
     * it, so it must be present before any of them run.
     */
    private FlashTest_RecordUserLogin uploadBean;
    /**
     * Launch time in milliseconds from the intent, 0 if absent; used to work out seconds spent
     * before registering.
     */
    private long startTime;

    @Override
    protected PhoneCodeLoginPresenter createPresenter() {
        return new PhoneCodeLoginPresenter(this);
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
        setContentView(R.layout.aty_phone_code_login);
        ButterKnife.bind(this);

        uploadBean = getIntent().getParcelableExtra("uploadBean");
        startTime = getIntent().getLongExtra("startTime", 0);

        initContractAndPrivacy();
    }

    private void initContractAndPrivacy() {
        TextView textView = findViewById(R.id.toPrivateAgreement);
        SpanUtils.setContractAndPrivacyText(getActivity(), textView, getString(R.string.register_should_accept), getString(R.string.user_contract), getString(R.string.privacy_policy));
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                onGetCode();
                break;
            case R.id.btn_login:
                // Submission goes through requestPermission for READ_PHONE_STATE with onSubmit as
                // its action.
                requestPermission(() -> onSubmit(), Manifest.permission.READ_PHONE_STATE);
                break;
        }
    }

    @Override
    public void onGetCode() {
        String phoneNum = etPhone.getText().toString();
        boolean checkPhone = checkPhone(phoneNum);
        if (!checkPhone) {
            ToastUtils.show("请检查手机号");
            return;
        }
        // Only a number passing checkPhone is sent for a code.
        mPresenter.FlashTest_SendSmsCode(phoneNum);
    }

    @Override
    public void onGetCodeSuccess(FlashTest_SendSmsCode data) {
        MobclickAgent.onEvent(this, "FlashGetCodeResult", "Success");
        // The button is handed to TimeDownUtils with 60 only after a successful send; failures
        // leave it as it was.
        reStartDown();
    }

    @Override
    public void onGetCodeFailure(String msg) {
        MobclickAgent.onEvent(this, "FlashGetCodeResult", "Failure " + msg);
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetCodeError(Exception e) {
        MobclickAgent.onEvent(this, "FlashGetCodeResult", "Error " + e.getMessage());
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    private void reStartDown() {
        TimeDownUtils.getSureCode(tvGetCode, 60);
    }

    @Override
    public void onSubmit() {
        String phoneNum = etPhone.getText().toString();
        boolean checkPhone = checkPhone(phoneNum);
        if (!checkPhone) {
            ToastUtils.show("请检查手机号");
            return;
        }
        String code = etCode.getText().toString();
        boolean checkCode = checkCode(code);
        if (!checkCode) {
            ToastUtils.show("请检查验证码");
            return;
        }
        // Both checks must pass before a device id is fetched; the id is written into uploadBean
        // before the request so the later report carries it.
        uniqueAction(imei -> {
            String channel = ChannelUtils.getChannel(PhoneCodeLoginAty.this);
            String jpush_id = JPushInterface.getRegistrationID(PhoneCodeLoginAty.this);
            uploadBean.setIMEI(imei);
            this.mPresenter.FlashTest_PhoneAndCodeLogin(phoneNum, code, channel, imei, jpush_id);
        });
    }

    /**
     * 跳转注册问题页
     */
    private void startInfoAty() {
        ActivityUtils.startActivity(RegisterQuestionActivity.class);
    }

    @Override
    public void onPhoneCodeRegisterSuccess(OneKeyRegisterDTO data) {
        App.isRegister = true;
        AppUserInfo.setLoginTime(System.currentTimeMillis());//记录注册登录时间
        MobclickAgent.onEvent(this, "FlashPhoneCodeRegisterResult", "Success");
        uploadBean.setRegisterTime(data.getRegisterTime());
        uploadBean.setCodeLoginState(1);
        // Whole seconds since launch, truncated: a startTime of 10000 and a current time of 55500
        // give 45500 / 1000 = 45.
        int timeSpend = (int) ((System.currentTimeMillis() - startTime) / 1000);
        uploadBean.setTimeSpend(timeSpend);
        // The bean is reported before leaving for the question screen, with state 1, register time
        // and time spent filled in.
        report();
        startInfoAty();
        ToastUtils.show("注册成功");
        Logger.d(data);
    }

    @Override
    public void onPhoneCodeRegisterFailure(String msg) {
        MobclickAgent.onEvent(this, "FlashPhoneCodeRegisterResult", "Failure " + msg);
        ToastUtils.showLong(msg);
        // Failure marks state 2 with the message as reason, but this callback does not report the
        // bean.
        uploadBean.setCodeLoginState(2);
        uploadBean.setCodeLoginFailReason(msg);
    }

    @Override
    public void onPhoneCodeRegisterError(Exception e) {
        // Errors only log and toast; uploadBean is left unchanged.
        MobclickAgent.onEvent(this, "FlashPhoneCodeRegisterResult", "Error " + e.getMessage());
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public boolean checkPhone(String phone) {
        // String.matches needs the whole input to match: 11 digits, a leading 1, then 3 to 9;
        // "13000000000" passes, "12000000000" fails.
        return phone.matches("^(1[3456789])\\d{9}$");
    }

    @Override
    public boolean checkCode(String code) {
        // The whole input must be 4 to 8 digits: "12345" passes, "123" and "12a4" fail.
        return code.matches("\\d{4,8}");
    }

    @Override
    public void report() {
        mPresenter.FlashTest_RecordUserLogin(uploadBean);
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
     * Receives the device id chosen by uniqueAction.
     */
    public interface Listener {
        void action(String id);
    }

    /*获取设备唯一标识：优先OAID，否则设备ID*/
    public void uniqueAction(Listener listener) {
        // No permission is checked when a non-empty OAID is available.
        String oaid = SystemUtils.getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            listener.action(oaid);
            return;
        }
        // The preference key, class simple name plus PHONE_STATE, records that the prompt was
        // shown once; later calls only check whether the permission is held and pass "" if not,
        // without asking again.
        if (SPUtils.getInstance().getBoolean(getClass().getSimpleName() + "PHONE_STATE")) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String devicesId = SystemUtils.getDevicesID();
                // A null or empty device id is passed on as "".
                listener.action(TextUtils.isEmpty(devicesId) ? "" : devicesId);
            } else {
                listener.action("");
            }
        } else {
            // The flag is set before asking, so after a denied prompt this method does not ask
            // again on the next submit.
            SPUtils.getInstance().put(getActivity().getClass().getSimpleName() + "PHONE_STATE", true);
            requestPermission(new PermissionListener() {

                @Override
                public void granted() {
                    String devicesId = SystemUtils.getDevicesID();
                    listener.action(TextUtils.isEmpty(devicesId) ? "" : devicesId);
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
