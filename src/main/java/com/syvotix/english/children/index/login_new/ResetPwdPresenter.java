/*
 * Sends the SMS verification-code request and the password-reset request, then reports each
 * outcome to the ResetPwdView. Each method builds a parameter map and AES-enciphers the phone, and
 * the password where there is one, one value at a time. It adds fixed fields, passes the whole map
 * to encryptParameter, and subscribes through RetrofitClient. Progress is shown on start and
 * hidden on completion. If enciphering throws, the view gets a failure with "未知错误" and no request
 * is sent.
 */
package com.syvotix.english.children.index.login_new;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.UserBase_ForgetPassword;
import com.syvotix.english.children.bean.UserBase_SendSms;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdPresenter<V extends ResetPwdView> extends BasePresenter<V> {
    public ResetPwdPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * If encipherAES throws, showProgress has not run yet, so returning without hideProgress
     * leaves no spinner behind.
     */
    public void requestGetCode(final String phone) {

        Map<String, String> params = new HashMap<>();

        try {
            params.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onGetCodeFailure("未知错误");
            return;
        }
        // These constant fields are sent exactly as written; only the phone is enciphered.
        params.put("smsType", "1");
        params.put("AppTagID", "8");
        params.put("AppSystemType", "0");

        // Called only after every entry is in the map, so an entry added after this line would
        // miss that step; any return value is ignored.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance()
                .subscribe(mView, service -> service.UserBase_SendSms(params), new SyvotixObserver<UserBase_SendSms>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(UserBase_SendSms userBase_sendSms) {
                        mView.onGetCodeSuccess(userBase_sendSms);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer's failure handling runs first, and then the view
                        // receives the server message.
                        super.onFailure(code, msg);
                        mView.onGetCodeFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onGetCodeError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    public void requestSetPwd(final String username, final String pwd, final String code) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("Phone", SyvotixEncipherUtils.encipherAES(username));
            params.put("Pwd", SyvotixEncipherUtils.encipherAES(pwd));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onSetPwdFailure("未知错误");
            return;
        }
        // The verification code is sent as typed, while phone and password are enciphered first.
        params.put("Code", code);
        params.put("AppTagID", "8");
        params.put("AppSystemType", "0");
        params.put("Type", "0");
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance()
                .subscribe(mView, service -> service.UserBase_ForgetPassword(params),
                        new SyvotixObserver<UserBase_ForgetPassword>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserBase_ForgetPassword> t) {
                        // A successful reply may come without a body; still treat it as success
                        if (t.getErrorCode() == 0 && t.getBody() == null) {
                            // For a reply such as errorCode 0 with a null body, the server message
                            // is shown as a long toast and success is reported with null; any
                            // other reply goes to the base onNext handling.
                            ToastUtils.showLong(t.getMsg());
                            onSuccess(null);
                        } else {
                            super.onNext(t);
                        }
                    }

                    @Override
                    public void onSuccess(UserBase_ForgetPassword userBase_forgetPassword) {
                        // The argument is null when the reply carried no body, through the branch
                        // in onNext.
                        mView.onSetPwdSuccess(userBase_forgetPassword);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.onSetPwdFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onSetPwdError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
