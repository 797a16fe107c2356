/*
 * Screen where the user picks one of two identities with a pair of checkboxes kept mutually
 * exclusive, enters a phone number and a verification code, and submits the choice through
 * UserClassifyPresenter. On create it binds views, makes the phone field clearable and loads the
 * current classification, which preselects a checkbox and is kept in userClassify. Requesting a
 * code starts a countdown on tvCode once the presenter reports success. Submitting validates the
 * inputs locally first and, on success, shows a popup whose button closes the screen; failures
 * show the server message, errors a generic network string.
 */
package com.syvotix.english.children.index.mine.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.util.EditTextUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserClassifyAty extends BaseActivity<UserClassifyPresenter> implements UserClassifyView {

    @BindView(R.id.cb_child)
    CheckBox cbChild;
    @BindView(R.id.cb_student)
    CheckBox cbStudent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone_x)
    ImageView ivPhoneX;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Classification from the last successful load, 0 until that load arrives; values 1 and 2
     * match the child and student boxes and block resubmitting the same identity.
     */
    private int userClassify;
    private int userClassifyLimit;

    @Override
    protected UserClassifyPresenter createPresenter() {
        return new UserClassifyPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_user_classify);
        BarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        // Binding must follow setContentView, since the binder looks views up in the decor view;
        // initView and initData then rely on the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        EditTextUtils.initClearable(ivPhoneX, etPhone);
    }

    private void initData() {
        getUserClassify();
    }

    @Override
    public void getUserClassify() {
        mPresenter.GetUserClassify();
    }

    @Override
    public void onGetUserClassifySucceed(GetUserClassify bean) {
        userClassify = bean.getUserClassify();
        userClassifyLimit = bean.getUserClassifyLimit();

        // Any value other than 1 or 2, for example 0 or 4, leaves both boxes unchecked and grey,
        // so the user must choose before submit passes validation.
        switch (userClassify) {
            case 1:
                cbStudent.setChecked(false);
                cbStudent.setTextColor(getResources().getColor(R.color.black_666666));
                cbChild.setChecked(true);
                cbChild.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                cbChild.setChecked(false);
                cbChild.setTextColor(getResources().getColor(R.color.black_666666));
                cbStudent.setChecked(true);
                cbStudent.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                cbChild.setChecked(false);
                cbChild.setTextColor(getResources().getColor(R.color.black_666666));
                cbStudent.setChecked(false);
                cbStudent.setTextColor(getResources().getColor(R.color.black_666666));
                break;
        }
    }

    @Override
    public void onGetUserClassifyFailure(String msg) {
        // Failure shows the server's message as a long toast; an exception shows the fixed net_err
        // string instead.
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetUserClassifyError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public void getCode(String num) {
        mPresenter.getCode(num);
    }

    @Override
    public void onGetCodeSucceed() {
        // The countdown starts only after the presenter reports success, so a failed code request
        // leaves tvCode unchanged.
        TimeDownUtils.getSureCode(tvCode, 60);
    }

    @Override
    public void onGetCodeFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onGetCodeError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public void submitUserClassify(String type,String num,String code) {
        // The first argument is true when userClassify is 0 or 4; because the field is 0 until the
        // load finishes, a submit before then also passes true.
        mPresenter.submitUserClassify(userClassify == 0 || userClassify == 4,
                type, num, code);
    }

    /**
     * Run by the success popup's button: finishes this activity and records the click with the
     * Sensors Data tracking helper.
     */
    View.OnClickListener dialogOkListener = v -> {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Override
    public void onSubmitUserClassifySucceed(UpdateUserClassify bean) {
        // The popup inflates dialog_shenfen_submit; its tv_btn runs dialogOkListener and then
        // dismisses the popup, so confirming closes the screen.
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(new BasePopupView(getActivity()) {
                    @Override
                    protected void initPopupContent() {
                        super.initPopupContent();
                        findViewById(R.id.tv_btn).setOnClickListener(v -> {
                            if(dialogOkListener != null) {
                                dialogOkListener.onClick(v);
                            }
                            dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    protected int getPopupLayoutId() {
                        return R.layout.dialog_shenfen_submit;
                    }
                })
                .show();
    }

    @Override
    public void onSubmitUserClassifyFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSubmitUserClassifyError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @OnClick({R.id.cb_child, R.id.cb_student, R.id.tv_code,R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A CheckBox toggles itself before its click listener runs, so forcing true keeps a
            // tapped box checked even if it already was, and clearing the other box gives
            // radio-button behaviour.
            case R.id.cb_child:
                cbStudent.setChecked(false);
                cbStudent.setTextColor(getResources().getColor(R.color.black_666666));
                cbChild.setChecked(true);
                cbChild.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.cb_student:
                cbStudent.setChecked(true);
                cbStudent.setTextColor(getResources().getColor(R.color.colorPrimary));
                cbChild.setChecked(false);
                cbChild.setTextColor(getResources().getColor(R.color.black_666666));
                break;
            case R.id.tv_code:
                String num = etPhone.getText().toString();
                // An empty phone number only shows a toast; no code request is sent.
                if(TextUtils.isEmpty(num)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                getCode(num);
                break;
            case R.id.tv_submit:
                boolean checkChild = cbChild.isChecked();
                boolean checkStudent = cbStudent.isChecked();
                // Checks run in order: an identity must be chosen, it must differ from the loaded
                // one, then phone and code must be non-empty; the first failing check shows a
                // toast and stops. Example: userClassify 2 with the student box checked is refused
                // before the phone is read.
                if(!checkChild && !checkStudent) {
                    ToastUtils.show("请选择学员身份");
                    return;
                }
                if(checkChild && userClassify == 1) {
                    ToastUtils.show("您已是" + cbChild.getText().toString() +"身份, 不能重复提交");
                    return;
                }
                if(checkStudent && userClassify == 2) {
                    ToastUtils.show("您已是" + cbStudent.getText().toString() +"身份, 不能重复提交");
                    return;
                }

                String num1 = etPhone.getText().toString();
                if(TextUtils.isEmpty(num1)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                String code = etCode.getText().toString();
                if(TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }

                // Child maps to "1" and student to "2", the same values the load uses to preselect
                // the boxes.
                submitUserClassify(checkChild?"1":"2",num1,code);
                break;
        }
    }

    @Override
    public void showProgress() {
        // Maps the presenter's progress calls onto BaseActivity's progress dialog.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
