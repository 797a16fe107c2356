/*
 * Handles phone-and-SMS login for an IPhoneCode view held in mView. Each request builds a string
 * map, runs SyvotixEncipherUtils.encryptParameter on it, sends it through RetrofitClient and
 * routes the outcome to view callbacks. Sending a code AES-encrypts the phone number and turns a
 * non-"0" result code into onGetCodeFailure. Logging in stores the returned token in AppUserInfo,
 * starts GetCurrentUserUID without waiting for it, then reports success. FlashTest_RecordUserLogin
 * sends login statistics and ignores every outcome.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.FlashTest_RecordUserLogin;
import com.syvotix.english.children.bean.token_version.FlashTest_SendSmsCode;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class PhoneCodeLoginPresenter<T extends IPhoneCode> extends BasePresenter<T> {

    public PhoneCodeLoginPresenter(@NonNull T view) {
        super(view);
    }

    /**
     * Unlike the other requests, this one is not handed mView, and only onSuccess is overridden,
     * so failures fall to SyvotixObserver's defaults. Because it is asynchronous, the UID can be
     * stored after the view has already been told the login succeeded.
     */
    public void GetCurrentUserUID(){
        Map<String, String> map = new HashMap<>();
        // Called for its effect on the map, since nothing is taken from its result; even an empty
        // map goes through it.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribeNoBindLife(service -> service.GetCurrentUserUID(map),
                new SyvotixObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer uid) {
                        Logger.t("GetCurrentUserUID").d("UID = " + uid);
                        AppUserInfo.setUID(uid);
                    }
                });
    }

    /**
     * 手机号码获取验证码
     *
     * @param phone
     */
    public void FlashTest_SendSmsCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // If encryption throws, the view gets a failure and no request is sent.
            map.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onGetCodeFailure("未知错误");
            return;
        }
        // The true argument asks for an IPv4 address.
        map.put("UserIp", NetworkUtils.getIPAddress(true));
        map.put("VerifyType", "0");
        map.put("smsType", "0");
        // Runs after every put so all entries above are covered.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient
                .getInstance()
                .subscribe(mView
                        , service -> service.FlashTest_SendSmsCode(map)
                        , new SyvotixObserver<FlashTest_SendSmsCode>() {
                            // No progress indicator is shown for the code request, unlike login.
                            @Override
                            protected void onStart() {
                            }

                            @Override
                            public void onSuccess(FlashTest_SendSmsCode bean) {
                                String code = bean.getCode();
                                // Any code other than "0" is a failure even though the call
                                // succeeded. For example, code "1" with an empty msg reports
                                // "获取失败", and a message longer than 100 characters is replaced the
                                // same way, keeping long server text out of the UI.
                                if (!"0".equals(code)) {
                                    String msg = bean.getMsg();
                                    if (TextUtils.isEmpty(msg) || msg.length() > 100) msg = "获取失败";
                                    mView.onGetCodeFailure(msg);
                                    return;
                                }
                                mView.onGetCodeSuccess(bean);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                // Server-reported failures reach the view as a message, while
                                // onError passes the exception on so the view can handle it
                                // separately.
                                mView.onGetCodeFailure(msg);
                            }

                            @Override
                            public void onError(Exception e) {
                                mView.onGetCodeError(e);
                            }
                        });
    }

    /**
     * 手机验证码登陆
     */
    public void FlashTest_PhoneAndCodeLogin(String phone, String code, String source,
                                            String platform, String regId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Code", code);
        try {
            // Here an encryption exception is only printed, and the request still goes out with no
            // Phone entry.
            map.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("UVersion", "Version");
        // Concatenating with "" turns a null argument into the text "null" instead of leaving the
        // entry out; the same holds for RegId.
        map.put("Phone_Type", platform + "");
        map.put("Source", source);
        map.put("Phone_Brand", DeviceUtils.getModel());
        map.put("SourceType", "0");
        map.put("device_token", platform + "");
        map.put("RegId", regId + "");
        map.put("Platform_type", "0");
        map.put("Channel", "5");
        map.put("AppTagID", "8");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient
                .getInstance()
                .subscribe(mView
                        , service -> service.FlashTest_PhoneAndCodeLogin(map)
                        , new SyvotixObserver<OneKeyRegisterDTO>() {
                            @Override
                            protected void onStart() {
                                // Progress shown here is hidden in onComplete.
                                mView.showProgress();
                            }

                            @Override
                            public void onSuccess(OneKeyRegisterDTO bean) {
                                Logger.d(bean);

                                String usertoken = bean.getUserToken();
                                // An empty token counts as failure: it calls this observer's own
                                // onFailure with -101 and the token_error string, so the view gets
                                // onPhoneCodeRegisterFailure and nothing is stored.
                                if (TextUtils.isEmpty(usertoken)) {
                                    onFailure(-101, StringUtils.getString(R.string.token_error));
                                    return;
                                }
                                // Stored before the UID request and the view callback, so both run
                                // with the new token already in AppUserInfo.
                                AppUserInfo.setToken(usertoken);
                                GetCurrentUserUID();
                                mView.onPhoneCodeRegisterSuccess(bean);
                            }

                            @Override
                            public void onComplete() {
                                mView.hideProgress();
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                Logger.e(msg);
                                mView.onPhoneCodeRegisterFailure(msg);
                            }

                            @Override
                            public void onError(Exception e) {
                                mView.onPhoneCodeRegisterError(e);
                            }
                        });
    }

    /**
     * Flattens the bean into strings; numeric getters go through + "" (a TimeSpend of 3 becomes
     * "3"), while IMEI is put as returned.
     */
    public void FlashTest_RecordUserLogin(FlashTest_RecordUserLogin bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("IMEI", bean.getIMEI());
        map.put("FirstLoginType", bean.getFirstLoginType() + "");
        map.put("CodeLoginState", bean.getCodeLoginState() + "");
        map.put("CodeLoginFailReason", bean.getCodeLoginFailReason() + "");
        map.put("JGLoginState", bean.getJGLoginState() + "");
        map.put("JGLoginFailReason", bean.getJGLoginFailReason() + "");
        map.put("RegisterTime", bean.getRegisterTime() + "");
        map.put("TimeSpend", bean.getTimeSpend() + "");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient
                .getInstance()
                .subscribe(mView
                        , service -> service.FlashTest_RecordUserLogin(map)
                        , new SyvotixObserver<FlashTest_RecordUserLogin>() {
                            // All callbacks are empty, so the view never learns whether the record
                            // was saved.
                            @Override
                            protected void onStart() {
                            }

                            @Override
                            public void onSuccess(FlashTest_RecordUserLogin bean) {

                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
    }
}
