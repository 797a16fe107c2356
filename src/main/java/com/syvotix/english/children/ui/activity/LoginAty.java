/*
 * Runs the sign-in, sign-up and two-step password reset screens as four panels inside one layout,
 * and only one panel is visible at a time. Taps, the Enter key and the back press pick an action.
 * Each action checks the typed fields, then sends a request through LoginRegisterPresenter with a
 * NetObserver that shows a progress dialog while the request runs and shows a toast when the
 * server returns a non-zero code. The reset flow shares state across its steps: the phone number
 * saved when a code was requested must still match the field at later steps, and it is the account
 * whose password the final step changes.
 */
package com.syvotix.english.children.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.CheckForgetPassCodeBean;
import com.syvotix.english.children.bean.ForgetPassWordBean;
import com.syvotix.english.children.bean.LoginBean;
import com.syvotix.english.children.bean.RegisterBean;
import com.syvotix.english.children.bean.SendCheckCodeBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.LoginRegisterPresenter;
import com.syvotix.english.children.util.AcsErrCode;
import com.syvotix.english.children.util.DesUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.TimeDownUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class LoginAty extends BaseActivity implements View.OnKeyListener
{
    public static final int NORMAL_USER = 0;
    public static final int VIP_USER = 2;
    public static final int TEST_USER = 3;
    @BindView(R.id.view_login_psd_delete_iv)
    ImageView mViewLoginPsdDeleteIv;
    @BindView(R.id.view_login_psd_et)
    EditText mViewLoginPsdEt;
    @BindView(R.id.view_login_submit_bt)
    Button mViewLoginSubmitBt;
    @BindView(R.id.view_login_user_delete_iv)
    ImageView mViewLoginUserDeleteIv;
    @BindView(R.id.view_login_user_et)
    EditText mViewLoginUserEt;
    @BindView(R.id.view_register_psd_delete_iv)
    ImageView mViewRegisterPsdDeleteIv;
    @BindView(R.id.aty_lr_back)
    ImageView mBackIv;
    @BindView(R.id.aty_lr_content)
    FrameLayout mContentLayout;
    @BindView(R.id.view_register_psd_et)
    EditText mViewRegisterPsdEt;
    @BindView(R.id.view_register_user_delete_iv)
    ImageView mViewRegisterUserDeleteIv;
    @BindView(R.id.view_register_user_et)
    EditText mViewRegisterUserEt;
    @BindView(R.id.view_login_forget_tv)
    TextView mViewLoginForgetTv;
    @BindView(R.id.view_login_to_register_tv)
    TextView mViewLoginToRegisterTv;
    @BindView(R.id.aty_lr_login_layout)
    LinearLayout mLoginLayout;
    @BindView(R.id.aty_lr_register_layout)
    LinearLayout mRegisterLayout;
    @BindView(R.id.aty_lr_forget_1_layout)
    LinearLayout mForget1Layout;
    @BindView(R.id.view_forget_user_delete_iv)
    ImageView mViewForgetUserDeleteIv;
    @BindView(R.id.view_forget_user_et)
    EditText mViewForgetUserEt;
    @BindView(R.id.view_forget_code_tv)
    TextView mViewForgetCodeTv;
    @BindView(R.id.view_forget_code_et)
    EditText mViewForgetCodeEt;
    @BindView(R.id.view_forget_next_bt)
    Button mViewForgetNextBt;
    @BindView(R.id.aty_lr_forget_2_layout)
    LinearLayout mForget2Layout;
    @BindView(R.id.view_forget_psd_delete_iv)
    ImageView mViewForgetPsdDeleteIv;
    @BindView(R.id.view_forget_psd_et)
    EditText mViewForgetPsdEt;
    @BindView(R.id.view_forget_psd_again_delete_iv)
    ImageView mViewForgetPsdAgainDeleteIv;
    @BindView(R.id.view_forget_psd_again_et)
    EditText mViewForgetPsdAgainEt;
    @BindView(R.id.view_forget_submit_bt)
    Button mViewForgetSubmitBt;
    @BindView(R.id.view_register_code_et)
    EditText mViewRegisterCodeEt;
    @BindView(R.id.view_register_code_tv)
    TextView mViewRegisterCodeTv;
    @BindView(R.id.view_register_submit_bt)
    Button mViewRegisterSubmitBt;
    private String mRegexPhone = "^(1[3456789])\\d{9}$";
    /**
     * String.matches checks the whole input, so a password must be 6 to 16 word characters
     * (letters, digits or underscore); "abc12" fails on length and "abc 123" fails on the space.
     */
    private String mRegexPsd = "[\\d\\w]{6,16}";
    /**
     * The verification code must be 4 to 8 digits and nothing else: "12345" passes and "12a4"
     * fails.
     */
    private String mRegexCode = "\\d{4,8}";
    private LoginRegisterPresenter mPresenter;
    /**
     * This holds the trimmed phone number from the last "get code" tap, on either the register
     * panel or the reset panel. registerSubmit and forgetNext refuse to go on unless the current
     * field equals it. forgetSubmit sends it as the account to reset. It starts as "" so that
     * equals never meets null before the first request.
     */
    private String mUserNameWhenClickGetCode = "";
    private String mCodeWhenNext;
    /**
     * This is the time of the last back press that showed the exit hint, in milliseconds. It
     * starts at 0, so the first press on the login panel always falls outside the two-second
     * window.
     */
    private double mFirstClickTime;
    /**
     * This is true while a panel other than login is shown, and showThisLayout keeps it in step
     * with the visible panel. onBackPressed uses it to return to an earlier panel instead of
     * starting the exit check.
     */
    private boolean mCanBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login_register);
        // Binding must run after setContentView and before any bound view is used below, or the
        // fields would still be null.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this, 0);
        // One presenter serves every request on this screen.
        mPresenter = new LoginRegisterPresenter(mContext);

        // The on-screen back arrow goes through the same logic as the system back key.
        mBackIv.setOnClickListener(view -> onBackPressed());
        // The Enter key on the two password fields sends the form through onKey, with no need to
        // tap the button.
        mViewLoginPsdEt.setOnKeyListener(this);
        mViewRegisterPsdEt.setOnKeyListener(this);
    }

    @OnClick({R.id.view_forget_code_tv, R.id.view_forget_next_bt, R.id.view_forget_psd_again_delete_iv,
            R.id.view_forget_psd_delete_iv, R.id.view_forget_submit_bt, R.id.view_forget_user_delete_iv,
            R.id.view_login_forget_tv, R.id.view_login_psd_delete_iv, R.id.view_login_submit_bt, R.id
            .view_login_to_register_tv, R.id.view_login_user_delete_iv, R.id.view_register_code_tv, R.id
            .view_register_psd_delete_iv, R.id.view_register_submit_bt, R.id.view_register_user_delete_iv})
    public void onViewClicked(View view)
    {
        // Clear buttons empty their own field. Submit buttons hand off to a private method. Link
        // texts switch panels and log an analytics event.
        switch (view.getId())
        {
            case R.id.view_login_psd_delete_iv:
                mViewLoginPsdEt.setText("");
                break;
            case R.id.view_login_submit_bt:
                loginSubmit();
                break;
            case R.id.view_login_user_delete_iv:
                mViewLoginUserEt.setText("");
                break;
            case R.id.view_register_psd_delete_iv:
                mViewRegisterPsdEt.setText("");
                break;
            case R.id.view_register_user_delete_iv:
                mViewRegisterUserEt.setText("");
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
            case R.id.view_forget_code_tv:
            {
                // The number is saved here, before the request, so that forgetNext and
                // forgetSubmit can later compare against or reuse the exact number the code was
                // sent to.
                mUserNameWhenClickGetCode = mViewForgetUserEt.getText().toString().trim();
                // Type "1" asks for a password-reset code and type "0" asks for a registration
                // code. Unlike the register branch, this branch does not check for an empty number
                // first.
                String type = "1";
                mPresenter.getSendCheckCodeBean(mUserNameWhenClickGetCode, type, new NetObserver<SendCheckCodeBean>() {
                    @Override
                    protected void onStart()
                    {
                        LoginAty.this.showProgressDialog();
                    }

                    @Override
                    public void onNext(SendCheckCodeBean value)
                    {

                        int code = value.getCode();
                        // There are two levels of failure. A non-zero outer code is a request
                        // error, and a non-zero code inside data is a failure specific to sending
                        // the code. Each maps to its own message table.
                        if (code != 0)
                        {
                            ToastUtils.show(AcsErrCode.getErrMsg(code));
                            return;
                        }
                        // Integer.valueOf throws NumberFormatException if data's code string is
                        // not numeric.
                        int checkCode = Integer.valueOf(value.getData().getCode());
                        if (checkCode != 0)
                        {
                            ToastUtils.show(AcsErrCode.getCheckCodeErrMsg(checkCode));
                            return;
                        }
                        // The 60-second countdown starts on the code label only after both codes
                        // are 0, so a failed send leaves the label free to be tapped again.
                        TimeDownUtils.getSureCode(mViewForgetCodeTv, 60);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e)
                    {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {
                        dismissProgressDialog();
                    }
                });
            }
            break;
            case R.id.view_login_forget_tv:
                showThisLayout(mForget1Layout);
                MobclickAgent.onEvent(getApplicationContext(), "app_forgetpassword");
                break;
            case R.id.view_forget_next_bt:
                forgetNext();
                break;
            case R.id.view_forget_submit_bt:
                forgetSubmit();
                break;
            case R.id.view_register_code_tv:
            {
                // The number is saved even when the empty check below fails. An empty value then
                // never matches a filled field in registerSubmit.
                mUserNameWhenClickGetCode = mViewRegisterUserEt.getText().toString().trim();
                String userName = mUserNameWhenClickGetCode;
                if (checkPhone(userName))
                {
                    return;
                }

                MobclickAgent.onEvent(getApplicationContext(), "register_register");
                String type = "0";
                mPresenter.getSendCheckCodeBean(userName, type, new NetObserver<SendCheckCodeBean>() {
                    @Override
                    protected void onStart()
                    {
                        LoginAty.this.showProgressDialog();
                    }

                    @Override
                    public void onNext(SendCheckCodeBean value)
                    {
                        int code = value.getCode();
                        if (code != 0)
                        {
                            ToastUtils.show(AcsErrCode.getErrMsg(code));
                            return;
                        }
                        int checkCode = Integer.valueOf(value.getData().getCode());
                        if (checkCode != 0)
                        {
                            ToastUtils.show(AcsErrCode.getCheckCodeErrMsg(checkCode));
                            return;
                        }
                        TimeDownUtils.getSureCode(mViewRegisterCodeTv, 60);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e)
                    {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {
                        dismissProgressDialog();
                    }
                });
            }
            break;
            case R.id.view_login_to_register_tv:
                showThisLayout(mRegisterLayout);
                MobclickAgent.onEvent(getApplicationContext(), "app_register");
                break;
            case R.id.view_register_submit_bt:
                registerSubmit();
                break;
        }
    }

    /**
     * Validation runs in the order phone, then password. Each check shows its own toast and
     * returns true on failure, so the first bad field stops the submit.
     */
    private void loginSubmit()
    {
        String userName = mViewLoginUserEt.getText().toString().trim();
        String userPsd = mViewLoginPsdEt.getText().toString().trim();
        if (checkPhone(userName))
        {
            return;
        }
        if (checkPsd(userPsd))
        {
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "app_login");
        // The callbacks below capture userName and userPsd, so the stored credentials are exactly
        // the ones that were validated and sent.
        mPresenter.getLoginBean(userName, userPsd, new NetObserver<LoginBean>()
        {
            @Override
            protected void onStart()
            {
                LoginAty.this.showProgressDialog();
            }

            @Override
            public void onNext(@NonNull LoginBean value)
            {
                Logger.d(value);
                int code = value.getCode();
                if (code != 0)
                {
                    ToastUtils.show(AcsErrCode.getErrMsg(code));
                    return;
                }
                // Both credentials are stored in shared preferences only after the server accepts
                // them, and only in the form DesUtils.encipher returns.
                SPUtils.put(mContext, "EnUserName", DesUtils.encipher(userName));
                SPUtils.put(mContext, "EnUserPsd", DesUtils.encipher(userPsd));
                LoginBean.DataBean data = value.getData();
                int uid = data.getUid();
                int isVip = data.getIsVip();
                int userAge = data.getUserAge();
                String headImage = data.getUserHeadImage();
                String userNameFromData = data.getUserName();
                String userPhone = data.getUserPhone();
                // The server's profile data is copied into the app-wide AppUserInfo, and the login
                // time is stamped before any navigation.
                AppUserInfo.setUID(uid);
                AppUserInfo.setIS_VIP(isVip);
                AppUserInfo.setUSER_AGE(userAge);
                AppUserInfo.setUSER_HEAD_IMAGE(headImage);
                AppUserInfo.setUSER_NAME(userNameFromData);
                AppUserInfo.setUSER_PHONE(userPhone);
                AppUserInfo.setLoginTime(System.currentTimeMillis());

                // userStatus chooses the next screen. A status of 0 opens IndexAty, 1 opens
                // RegisterBabyInfoActivity, and any other value starts LoginAty again.
                int userStatus = data.getUserStatus();
                Intent intent;
                switch (userStatus)
                {
                    case 0:
                        intent = new Intent(mContext, IndexAty.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(mContext, RegisterBabyInfoActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        intent = new Intent(mContext, LoginAty.class);
                        startActivity(intent);
                        break;
                }

                // finish runs in every branch, so this instance never stays on the back stack
                // behind the next screen.
                finish();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e)
            {
                ToastUtils.show(getString(R.string.net_err_toast));
                Logger.e(e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onComplete()
            {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Checks run in this order: the phone must be non-empty, it must equal the number the code was
     * requested for, the code must be 4 to 8 digits, and the password must be 6 to 16 word
     * characters. For example, if a user requests a code for one number and then edits the field,
     * the submit stops with a toast.
     */
    private void registerSubmit()
    {
        String userName = mViewRegisterUserEt.getText().toString().trim();
        String checkCode = mViewRegisterCodeEt.getText().toString().trim();
        String userPsd = mViewRegisterPsdEt.getText().toString().trim();
        if (checkPhone(userName))
        {
            return;
        }
        if (!mUserNameWhenClickGetCode.equals(userName))
        {
            ToastUtils.show("请获取验证码");
            return;
        }
        if (checkCheckCode(checkCode))
        {
            return;
        }
        if (checkPsd(userPsd))
        {
            return;
        }

        mPresenter.getRegisterBean(userName, userPsd, checkCode, new NetObserver<RegisterBean>() {
            @Override
            protected void onStart()
            {
                LoginAty.this.showProgressDialog();
            }

            @Override
            public void onNext(RegisterBean value)
            {
                int code = value.getCode();
                if (code != 0)
                {
                    ToastUtils.show(AcsErrCode.getErrMsg(code));
                    return;
                }

                // The flag and UID are set before RegisterBabyInfoActivity starts, so that screen
                // can read them. This activity is not finished here.
                App.isRegister = true;

                AppUserInfo.setUID(value.getData().getUid());
                AppUserInfo.setLoginTime(System.currentTimeMillis());
                startInfoAty();
                int useStatus = 1;
                // The preference key is built from the UID that was just set, for example
                // FIRST_USE_STATUS123 for UID 123, so the value is stored per account.
                SPUtils.put(mContext, "FIRST_USE_STATUS" + AppUserInfo.getUID(), useStatus);
                ToastUtils.show("注册成功");
                Logger.d(value);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e)
            {
                dismissProgressDialog();
            }

            @Override
            public void onComplete()
            {
                dismissProgressDialog();
            }
        });

    }

    private void forgetNext()
    {
        MobclickAgent.onEvent(getApplicationContext(), "forgetpassword_next");
        // This number is not trimmed, while the saved number is. Trailing spaces in the field
        // therefore fail the equality check below.
        String userName = mViewForgetUserEt.getText().toString();
        if (checkPhone(userName))
        {
            return;
        }

        if (!mUserNameWhenClickGetCode.equals(userName))
        {
            ToastUtils.show("请获取验证码");
            return;
        }

        String checkCode = mViewForgetCodeEt.getText().toString().trim();
        // The typed code is kept before it is validated.
        mCodeWhenNext = checkCode;
        if (checkCheckCode(checkCode))
        {
            return;
        }

        // The server checks the phone number and code pair. The second reset panel appears only
        // when the returned code is 0.
        mPresenter.getCheckForgetPassCodeBean(userName, checkCode, new NetObserver<CheckForgetPassCodeBean>() {
            @Override
            protected void onStart()
            {
                LoginAty.this.showProgressDialog();
            }

            @Override
            public void onNext(CheckForgetPassCodeBean value)
            {
                Logger.d(value);
                int code = value.getCode();
                if (code != 0)
                {
                    ToastUtils.show(AcsErrCode.getErrMsg(code));
                    return;
                }
                showThisLayout(mForget2Layout);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e)
            {
                // On a transport error the toast asks the user to check the code, and the dialog
                // is closed directly instead of waiting for onComplete.
                Logger.d(e);
                ToastUtils.show("请检验您的验证码");
                dismissProgressDialog();
            }

            @Override
            public void onComplete()
            {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The two entries must match before the format check runs. Mismatched entries show their own
     * toast, even when both would pass the regex.
     */
    private void forgetSubmit()
    {
        String userPsd = mViewForgetPsdEt.getText().toString().trim();
        String userPsdAgain = mViewForgetPsdAgainEt.getText().toString().trim();
        MobclickAgent.onEvent(getApplicationContext(), "passwordset_confirm");

        if (!userPsd.equals(userPsdAgain))
        {
            ToastUtils.show("两次密码输入不一致");
            return;
        }

        if (checkPsd(userPsd))
        {
            return;
        }

        // The account comes from the number saved when the reset code was requested, not from any
        // field currently on screen.
        mPresenter.getForgetPassWordBean(mUserNameWhenClickGetCode, userPsd, new NetObserver<ForgetPassWordBean>() {
            @Override
            protected void onStart()
            {
                LoginAty.this.showProgressDialog();
            }

            @Override
            public void onNext(ForgetPassWordBean value)
            {
                int code = value.getCode();
                if (code != 0)
                {
                    ToastUtils.show(AcsErrCode.getErrMsg(code));
                    return;
                }
                ToastUtils.show("修改成功");
                // After a successful reset, the login panel opens with the phone filled in, the
                // password cleared and the focus on the password field, ready for the new
                // password.
                showThisLayout(mLoginLayout);
                mViewLoginUserEt.setText(mUserNameWhenClickGetCode);
                mViewLoginPsdEt.setText("");
                mViewLoginPsdEt.requestFocus();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e)
            {
                dismissProgressDialog();
            }

            @Override
            public void onComplete()
            {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Only the release (ACTION_UP) of Enter triggers an action, so a single key press does not
     * submit twice on its down and up events.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)
        {
            switch (v.getId())
            {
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
            // Enter is consumed for every view this listener is attached to, even when no case
            // matches. This stops the default Enter handling.
            return true;
        }
        return false;
    }

    /**
     * The screen is locked to portrait through the base class hook.
     */
    @NonNull
    @Override
    protected int initScreenOrientation()
    {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void startInfoAty()
    {
        Intent intent = new Intent(this, RegisterBabyInfoActivity.class);
        startActivity(intent);
    }

    /**
     * This returns true when the code is invalid. Callers return early on true.
     */
    boolean checkCheckCode(String checkCode)
    {
        if (!checkCode.matches(mRegexCode))
        {
            ToastUtils.show(getString(R.string.code_toast));
            return true;
        }
        return false;
    }

    /**
     * This returns true when the password fails the 6-to-16 word-character rule, after showing the
     * password toast.
     */
    boolean checkPsd(String userPsd)
    {
        if (!userPsd.matches(mRegexPsd))
        {
            ToastUtils.show(getString(R.string.psd_toast));
            return true;
        }
        return false;
    }

    /**
     * This only rejects an empty string. Any non-empty text counts as a phone number here.
     */
    boolean checkPhone(String userName)
    {
        if (userName.isEmpty())
        {
            ToastUtils.show(getString(R.string.phone_empty_toast));
            return true;
        }
        return false;
    }

    /**
     * All four panels are hidden first, so exactly one is visible afterwards whichever panel was
     * showing before.
     */
    private void showThisLayout(LinearLayout linearLayout)
    {
        mLoginLayout.setVisibility(View.GONE);
        mRegisterLayout.setVisibility(View.GONE);
        mForget1Layout.setVisibility(View.GONE);
        mForget2Layout.setVisibility(View.GONE);

        // The back arrow is shown on every panel except login. That panel is the root, so back
        // there starts the exit check instead.
        mCanBack = linearLayout.getId() != mLoginLayout.getId() ? true : false;
        linearLayout.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(mCanBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        if (mCanBack)
        {
            // Going back from the second reset panel returns to the first reset panel and keeps
            // the number already typed. Back from any other panel except login returns straight to
            // login.
            if (mForget2Layout.getVisibility() == View.VISIBLE)
            {
                MobclickAgent.onEvent(getApplicationContext(), "passwordset_back");
                showThisLayout(mForget1Layout);
            } else
            {
                showThisLayout(mLoginLayout);
                MobclickAgent.onEvent(getApplicationContext(), "register_back");
            }
        } else
        {
            // This is a double-press exit check. A press more than 2000 ms after the last recorded
            // one only shows a hint and resets the timer. For example, a press at t=5000 after a
            // hint at t=1000 shows the hint again, and a press at t=2500 after a hint at t=1000
            // exits the app through AppUtils.exitApp.
            double clickTime = System.currentTimeMillis();
            if ((clickTime - mFirstClickTime) > 2 * 1000)
            {
                ToastUtils.showToast(mContext, getString(R.string.double_click_exit_info));
                mFirstClickTime = clickTime;
            } else
            {
                AppUtils.exitApp();
            }
        }
    }
}
