/*
 * Screen where a user resets the teenager-mode password through phone verification. ButterKnife
 * binds the phone, password and code fields, and one click handler either requests an SMS code or
 * submits the reset. Each action checks only that its fields are non-empty, then goes through this
 * class's view-interface methods to the presenter, which reports back through the matching
 * Succeed, Failure or Error callback. A successful code request starts the timer on the code
 * button, and a successful reset shows a toast and closes the screen. The presenter's reset
 * observer drives showProgress and hideProgress.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.util.EditTextUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;

public class TeenagerReSetPwdAty extends BaseActivity<TeenagerReSetPwdPresenter> implements TeenagerReSetPwdView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone_x)
    ImageView ivPhoneX;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    @Override
    protected TeenagerReSetPwdPresenter createPresenter() {
        return new TeenagerReSetPwdPresenter<>(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_teenager_reset_pwd);
        BarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses ivPhoneX and etPhone.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        EditTextUtils.initClearable(ivPhoneX, etPhone);
    }

    @OnClick({R.id.tv_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both bound ids reach this one handler, so the view id decides the action.
        switch (view.getId()) {
            case R.id.tv_code:
                String phone = etPhone.getText().toString();
                // isEmpty is true for null or zero length only, so a phone made of spaces passes
                // and is sent to the presenter.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                getCode(phone);
                break;
            case R.id.tv_submit:
                String phone1 = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                String code = etCode.getText().toString();
                // Checks run in the order phone, password, code, and the first empty one shows its
                // toast and stops; with all three empty only the phone prompt appears. Password
                // length and format are not checked here.
                if (TextUtils.isEmpty(phone1)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                submit(phone1, pwd, code);
                break;
        }
    }

    @Override
    public void getCode(String phone) {
        mPresenter.getCode(phone);
    }

    @Override
    public void onGetCodeSucceed() {
        // This runs only after the server accepted the request, so a failed send leaves the code
        // button untouched.
        TimeDownUtils.getSureCode(tvCode, 60);
    }

    @Override
    public void onGetCodeFailure(String msg) {
        // A server failure shows the server's own message as a long toast.
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetCodeError(Exception e) {
        // The exception is not shown; any transport error gives the same generic network text.
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public void submit(String phone, String pwd, String code) {
        mPresenter.submit(phone, pwd, code);
    }

    @Override
    public void onSubmitSucceed() {
        ToastUtils.show("密码修改成功");
        // Closing the screen is the only exit after a successful reset.
        finish();
    }

    @Override
    public void onSubmitFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSubmitError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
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
