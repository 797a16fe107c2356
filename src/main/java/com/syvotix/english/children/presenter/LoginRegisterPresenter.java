/*
 * Issues the account requests: login, user info check, registration, sending a verification code,
 * checking a password-reset code, and setting a new password. Each method fills a string map with
 * an Action and runs phone numbers and passwords through DesUtils.encipher before adding them. It
 * then hands the map and the caller's NetObserver to the inherited subscribe. Verification codes
 * are sent as typed, and every request except the user info check also carries source = 1.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.CheckForgetPassCodeBean;
import com.syvotix.english.children.bean.ForgetPassWordBean;
import com.syvotix.english.children.bean.LoginBean;
import com.syvotix.english.children.bean.RegisterBean;
import com.syvotix.english.children.bean.SendCheckCodeBean;
import com.syvotix.english.children.bean.UserInfoCheckBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.DesUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRegisterPresenter extends BasePresenter {
    public LoginRegisterPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * The phone and the password are each enciphered separately with DesUtils.encipher.
     */
    public void getLoginBean(String telePhone, String passWord, final NetObserver<LoginBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_UserLogin");
        params.put("telePhone", DesUtils.encipher(telePhone));
        params.put("passWord", DesUtils.encipher(passWord));
        params.put("source", "1");
        subscribe(mApiService.getLoginBean(params), netObserver);
    }

    /**
     * Sends only the Action, with no source field and no user arguments.
     */
    public void getUserInfoCheckBean(final NetObserver<UserInfoCheckBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_UserInfoCheck");
        subscribe(mApiService.getUserInfoCheckBean(params), netObserver);
    }

    /**
     * Adds the verification code as typed, plus the install channel that ChannelUtils reports for
     * mContext, under app_Source.
     */
    public void getRegisterBean(String telePhone, String passWord, String code, final NetObserver<RegisterBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_UserRegister");
        params.put("telePhone", DesUtils.encipher(telePhone));
        params.put("passWord", DesUtils.encipher(passWord));
        params.put("code", code);
        params.put("source", "1");
        params.put("app_Source", ChannelUtils.getChannel(mContext));
        subscribe(mApiService.getRegisterBean(params), netObserver);
    }

    /**
     * verifyType is fixed to 0, smsType comes from the caller, and only the phone is enciphered.
     */
    public void getSendCheckCodeBean(String phone, String smsType, final NetObserver<SendCheckCodeBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "SendCheckCode");
        params.put("verifyType", "0");
        params.put("phone", DesUtils.encipher(phone));
        params.put("smsType", smsType);
        params.put("source", "1");
        subscribe(mApiService.getSendCheckCodeBean(params), netObserver);
    }

    /**
     * The phone goes under the telePhone key here, while getSendCheckCodeBean sends it under
     * phone.
     */
    public void getCheckForgetPassCodeBean(String phone, String code, final NetObserver<CheckForgetPassCodeBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "CheckForgetPassCode");
        params.put("telePhone", DesUtils.encipher(phone));
        params.put("code", code);
        params.put("source", "1");
        subscribe(mApiService.getCheckForgetPassCodeBean(params), netObserver);
    }

    /**
     * Both the phone and the new password are enciphered, and no verification code is included in
     * this request.
     */
    public void getForgetPassWordBean(String phone, String newPassWord, final NetObserver<ForgetPassWordBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "ForgetPassWord");
        params.put("telePhone", DesUtils.encipher(phone));
        params.put("newPassWord", DesUtils.encipher(newPassWord));
        params.put("source", "1");
        subscribe(mApiService.getForgetPassWordBean(params), netObserver);
    }
}
