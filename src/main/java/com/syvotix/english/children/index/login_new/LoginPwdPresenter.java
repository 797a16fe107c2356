/*
 * Sends the password-login request and, on success, a follow-up request for the user's numeric id.
 * requestpwdLogin builds a parameter map from AES-enciphered phone and password plus fixed app
 * fields, passes it through encryptParameter, and subscribes through RetrofitClient with the view.
 * Its observer shows and hides progress and sends results to LoginPwdView. Only a reply with a
 * non-empty token counts as success: the token goes into AppUserInfo, the credentials are saved
 * DES-enciphered in preferences, GetCurrentUserUID is started, and then the view is told.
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
import com.syvotix.english.children.bean.UserBase_PassWordLogin;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.syvotix.english.children.util.acs.DesUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * V is bound to LoginPwdView so that mView offers the login callbacks used below.
 */
public class LoginPwdPresenter<V extends LoginPwdView> extends BasePresenter<V> {
    public LoginPwdPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * Only onSuccess is overridden, so a failed lookup leaves the stored UID unchanged; the
     * request is sent with an empty map that still goes through encryptParameter.
     */
    public void GetCurrentUserUID() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribeNoBindLife(
                service -> service.GetCurrentUserUID(map), new SyvotixObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer uid) {
                        Logger.t("GetCurrentUserUID").d("UID = " + uid);
                        AppUserInfo.setUID(uid);
                    }
                }
        );
    }

    public void requestpwdLogin(String phone, String pw, String deviceToken) {
        Map<String, String> map = new HashMap<>();
        // If enciphering either value throws, the view gets a generic failure message and no
        // request is sent.
        try {
            map.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
            map.put("UserPwd", SyvotixEncipherUtils.encipherAES(pw));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onPwdLoginFailure("未知错误");
            return;
        }
        map.put("RegId", JPushInterface.getRegistrationID(App.sContext));
        map.put("Channel", "1");
        map.put("device_token", deviceToken);
        map.put("SourceType", ChannelUtils.getChannel(App.sContext));
        map.put("AppTagID", "8");
        map.put("AppSystemType", "0");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.UserBase_PassWordLogin(map),
                new SyvotixObserver<UserBase_PassWordLogin>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(UserBase_PassWordLogin bean) {
                        String userToken = bean.getUserToken();
                        // A reply without a token is turned into a failure with code -101, so the
                        // view hears about it through onFailure below rather than
                        // onPwdLoginSuccess.
                        if (TextUtils.isEmpty(userToken)) {
                            onFailure(-101, StringUtils.getString(R.string.token_error));
                        } else {
                            AppUserInfo.setToken(userToken);
                            // The cast requires the view to be an Activity, as LoginPwdAty is;
                            // phone and pw are the plain values captured from the call.
                            SPUtils.put((Activity) mView, "EnUserName", DesUtils.encipher(phone));
                            SPUtils.put((Activity) mView, "EnUserPsd", DesUtils.encipher(pw));
                            // The UID request runs on its own; onPwdLoginSuccess is called right
                            // away and does not wait for the id.
                            GetCurrentUserUID();
                            mView.onPwdLoginSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(int unKnownError, String msg) {
                        super.onFailure(unKnownError, msg);
                        mView.onPwdLoginFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onPwdLoginError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

}
