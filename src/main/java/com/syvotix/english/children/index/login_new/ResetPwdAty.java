/*
 * Runs the forgot-password screen: the user enters a phone number, asks for a verification code,
 * then submits that code with a new password. Both actions first check the fields with
 * AccountUtils and stop without a request when a check returns true. They then call
 * ResetPwdPresenter, which reports back through the ResetPwdView callbacks. A sent code starts a
 * 60-second countdown on the get-code button, and a reply with status "1" closes the screen. Back
 * navigation returns to LoginPwdAty.
 */
package com.syvotix.english.children.index.login_new;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.UserBase_ForgetPassword;
import com.syvotix.english.children.util.EditTextUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.AccountUtils;
import com.blankj.utilcode.util.ActivityUtils;

public class ResetPwdAty extends BaseActivity<ResetPwdPresenter> implements ResetPwdView {
    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.iv_phone_x)
    ImageView ivPhoneX;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.iv_code_x)
    ImageView ivCodeX;
    @BindView(R.id.tv_get_code)
    AppCompatTextView mTvGetCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.iv_pwd_x)
    ImageView ivPwdX;
    @BindView(R.id.tv_submit)
    AppCompatTextView mTvSubmit;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected ResetPwdPresenter createPresenter() {
        return new ResetPwdPresenter<>(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_reset_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        EditTextUtils.initClearable(ivPhoneX, mUsername);
        EditTextUtils.initClearable(ivPwdX, mPassword);
        // Each field has its own clear icon; these pairings decide which icon empties which field.
        EditTextUtils.initClearable(ivCodeX, mEtCheckCode);
    }


    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_submit:
                resetPwd();
                break;
        }
    }

    /**
     * Only the phone is needed to request a code; a true result from checkPhone means rejection
     * and nothing is sent.
     */
    private void getCode() {
        String phone = mUsername.getText().toString().trim();
        if (AccountUtils.checkPhone(phone)) {
            return;
        }
        requestGetCode(phone);
    }

    /**
     * Checks run in the order phone, code, password and stop at the first one that returns true,
     * so later fields are not checked until earlier ones pass.
     */
    private void resetPwd() {

        String phone = mUsername.getText().toString().trim();
        String code = mEtCheckCode.getText().toString().trim();
        String pw = mPassword.getText().toString().trim();

        if (AccountUtils.checkPhone(phone)) {
            return;
        }
        if (AccountUtils.checkCode(code)) {
            return;
        }
        if (AccountUtils.checkPwd(pw)) {
            return;
        }

        // The order of the arguments is phone, password, code, which differs from the order the
        // fields were read in above.
        requestSetPwd(phone,pw,code);
    }

    @Override
    public void requestGetCode(String phone) {
        mPresenter.requestGetCode(phone);
    }

    @Override
    public void onGetCodeSuccess(Object data) {
        // Starts the 60 count on the get-code button itself.
        TimeDownUtils.getSureCode(mTvGetCode, 60);
    }

    @Override
    public void onGetCodeFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetCodeError(Exception e) {

    }

    @Override
    public void requestSetPwd(String phone, String pw, String code) {
        mPresenter.requestSetPwd(phone,pw,code);
    }

    /**
     * Shows the server message, or a default text when it is empty. Only status "1" closes the
     * screen, so any other status leaves the form open for another try. A null reply is treated as
     * done and closes the screen.
     */
    @Override
    public void onSetPwdSuccess(UserBase_ForgetPassword data) {
        if (data!=null) {
            String status = data.getCode();
            String message = data.getMsg();
            ToastUtils.showLong(TextUtils.isEmpty(message)?"请求成功":message);
            if (TextUtils.equals(status, "1")) {
                finish();
            }
        }else finish();
    }

    @Override
    public void onSetPwdFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSetPwdError(Exception e) {

    }

    /**
     * Works like LoginPwdAty's back handling, but the target is LoginPwdAty: it is kept and
     * everything above it is finished, or it is started fresh with all other activities closed.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtils.isActivityExistsInStack(LoginPwdAty.class)) {
            ActivityUtils.finishToActivity(LoginPwdAty.class,false,true);
        }else {
            ActivityUtils.startActivity(LoginPwdAty.class);
            ActivityUtils.finishOtherActivities(LoginPwdAty.class);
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


}
