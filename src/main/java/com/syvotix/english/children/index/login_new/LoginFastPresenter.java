/*
 * Builds and sends the quick-login screen's two network requests and relays their outcome to the
 * view. Both requests AES-encipher the phone number, add fixed app fields, pass the map through
 * encryptParameter, and show progress from onStart until onComplete. A successful login stores the
 * token and the DES-enciphered user name. It then fires GetCurrentUserUID to store the UID and
 * only afterwards hands the result to the view.
 */
package com.syvotix.english.children.index.login_new;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.UserBase_QuickLogin;
import com.syvotix.english.children.bean.UserBase_SendSms;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.syvotix.english.children.util.acs.DesUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务逻辑处理
 */
public class LoginFastPresenter<V extends LoginFastView> extends BasePresenter<V> {

    public LoginFastPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * Sends a map holding only what encryptParameter adds and stores the returned UID in
     * AppUserInfo. It uses subscribeNoBindLife instead of subscribe with the view, and it
     * overrides no failure handling.
     */
    public void GetCurrentUserUID() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribeNoBindLife(
                service -> service.GetCurrentUserUID(map),
                new SyvotixObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer o) {
                        Logger.t("GetCurrentUserUID").d("UID = " + o);
                        AppUserInfo.setUID(o);
                    }
                });
    }

    public void requestGetCode(String userName) {
        //请求发送短信验证码
        Map<String, String> map = new HashMap<>();
        try {
            // If enciphering throws, no request is sent and the error goes to
            // onRegisterOrLoginFailure rather than onGetCodeFailure.
            map.put("Phone", SyvotixEncipherUtils.encipherAES(userName));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onRegisterOrLoginFailure("未知错误");
            return;
        }
        map.put("smsType", "6");
        map.put("AppTagID", "8");
        map.put("AppSystemType", "0");
        // encryptParameter runs after every field is in the map, so it sees the complete request.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.UserBase_SendSms(map),
                new SyvotixObserver<UserBase_SendSms>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(UserBase_SendSms o) {
                        mView.onGetCodeSuccess(o);
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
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

    public void requestRegisterOrLogin(String userName, String code, String deviceToken) {
        //请求快速登录接口
        Map<String, String> map = new HashMap<>();
        try {
            map.put("Phone", SyvotixEncipherUtils.encipherAES(userName));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onRegisterOrLoginFailure("未知错误");
            return;
        }
        map.put("Code", code);
        // The push registration ID and the channel are taken from the application context, not the
        // activity.
        map.put("RegId", JPushInterface.getRegistrationID(App.sContext));
        map.put("device_token", deviceToken);
        map.put("SourceType", ChannelUtils.getChannel(App.sContext));//渠道
        map.put("AppTagID", "8");
        map.put("AppSystemType", "0");
        // Phone_Type carries the same device identifier as device_token.
        map.put("Phone_Type", deviceToken);//设备唯一标识
        map.put("Phone_Brand", DeviceUtils.getModel());
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UserBase_QuickLogin(map),
                new SyvotixObserver<UserBase_QuickLogin>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(UserBase_QuickLogin userBase_quickLogin) {
                        String userToken = userBase_quickLogin.getUserToken();
                        // An empty token counts as failure with status -101. The overridden
                        // onFailure runs, so the view gets onRegisterOrLoginFailure with the token
                        // error text, and nothing is stored.
                        if (TextUtils.isEmpty(userToken)) {
                            onFailure(-101, StringUtils.getString(R.string.token_error));
                            return;
                        }
                        AppUserInfo.setToken(userToken);
                        // The cast requires the view to be an Activity, as LoginFastAty is.
                        SPUtils.put((Activity) mView, "EnUserName", DesUtils.encipher(userName));
                        // The UID request is not awaited; the view is told of success straight
                        // away, so navigation proceeds without the UID.
                        GetCurrentUserUID();
                        mView.onRegisterOrLoginSuccess(userBase_quickLogin);
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        mView.onRegisterOrLoginFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onRegisterOrLoginError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
