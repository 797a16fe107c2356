/*
 * Presenter for the login screens. Each public method fills a string map of request fields and
 * AES-enciphers phone numbers and passwords where it sends them. It then passes the map through
 * SyvotixEncipherUtils.encryptParameter and subscribes a Retrofit call whose observer reports back
 * to the LoginView held in mView. Most requests show progress in onStart and hide it in
 * onComplete. The three login and register paths store the returned user token in AppUserInfo and
 * then fire GetCurrentUserUID, so the UID is fetched after the token is in place. An encipher
 * failure reports code -1 to the view and sends nothing.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.FlashTest_RecordUserLogin;
import com.syvotix.english.children.bean.token_version.AppComment_ABVisit;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_UserLogin;
import com.syvotix.english.children.bean.token_version.Child_UserRegister;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {

    /**
     * GetCurrentUserUID 获取UID
     */
    public void GetCurrentUserUID() {
        Map<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        // No fields are added before encryptParameter, and subscribeNoBindLife is called without
        // mView, unlike every other request here, so no progress dialog is involved.
        RetrofitClient.getInstance().subscribeNoBindLife(api -> api.GetCurrentUserUID(params), new SyvotixObserver<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                Logger.t("GetCurrentUserUID").d("UID = " + result);
                // The UID is only stored; nothing reaches the view.
                AppUserInfo.setUID(result);
            }
        });
    }

    /**
     * Child_UserLogin  登录
     *
     * @param phone
     * @param psd
     */
    public void Child_UserLogin(String phone, String psd) {
        Map<String, String> params = new HashMap<>();
        // Both credentials are enciphered before any other field; if either throws, the view gets
        // code -1 and no request is made.
        try {
            params.put("TelePhone", SyvotixEncipherUtils.encipherAES(phone));
            params.put("PassWord", SyvotixEncipherUtils.encipherAES(psd));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onLoginFailure(-1, "未知错误");
            return;
        }
        // getIPAddress(true) asks for an IPv4 address of this device.
        params.put("UserIp", NetworkUtils.getIPAddress(true));
        params.put("AppTagID", "8");
        // encryptParameter runs only once every field is in the map.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, api -> api.Child_UserLogin(params), new SyvotixObserver<Child_UserLogin>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Child_UserLogin data) {
                String userToken = data.getUserToken();
                // A response without a token counts as failure: onFailure(-101, ...) runs the base
                // handling and then onLoginFailure, so the view never sees a success without a
                // stored token.
                if (TextUtils.isEmpty(userToken)) {
                    onFailure(-101, StringUtils.getString(R.string.token_error));
                    return;
                }
                // The token is stored before the UID request and before the view is told of
                // success.
                AppUserInfo.setToken(userToken);
                GetCurrentUserUID();
                mView.onLoginSuccess(data);
            }

            @Override
            public void onFailure(int type, String msg) {
                // Base handling runs first, then the view is told with the same code and message.
                super.onFailure(type, msg);
                mView.onLoginFailure(type, msg);
            }

            @Override
            public void onComplete() {
                // Hides the dialog opened in onStart.
                mView.hideProgress();
            }
        });
    }

    /**
     * SendSmsMessageCode  获取验证码
     *
     * @param phone
     * @param flag
     */
    public void SendSmsMessageCode(String phone, int flag) {
        Map<String, String> params = new HashMap<>();
        // On an encipher failure the flag picks which failure callback gets -1, the same way
        // onNext picks below.
        try {
            params.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
            if (flag == 0) {
                mView.onRegisterGetCodeFailure(-1, "未知错误");
            } else {
                mView.onResetGetCodeFailure(-1, "未知错误");
            }
            return;
        }
        params.put("UserIp", NetworkUtils.getIPAddress(true) + "");
        params.put("VerifyType", "0");
        // The flag is sent as smsType and also chooses the callbacks: 0 is the register flow, any
        // other value the reset flow. For example, flag 1 sends smsType "1" and ends in
        // onResetGetCodeSuccess or onResetGetCodeFailure.
        params.put("smsType", "" + flag);
        params.put("appTagID", "8");
        SyvotixEncipherUtils.encryptParameter(params);
        // This uses NetObserver, not SyvotixObserver, so the error code is checked here. An error
        // code of 0 is success; any other value is a failure carrying the server message.
        RetrofitClient.getInstance().subscribe(mView, api -> api.SendSmsMessageCode(params), new NetObserver<BaseBean<Object>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                // Transport errors go to the flow's error callback, show the network toast and
                // hide the dialog here as well as in onComplete.
                if (flag == 0) {
                    mView.onRegisterGetCodeError(e);
                } else {
                    mView.onResetGetCodeError(e);
                }
                ToastUtils.show(StringUtils.getString(R.string.net_err));
                mView.hideProgress();
            }

            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onNext(BaseBean<Object> baseBean) {
                int errorCode = baseBean.getErrorCode();
                if (flag == 0) {
                    if (errorCode == 0) {
                        mView.onRegisterGetCodeSuccess(baseBean);
                    } else {
                        mView.onRegisterGetCodeFailure(errorCode, baseBean.getMsg());
                    }
                } else {
                    if (errorCode == 0) {
                        mView.onResetGetCodeSuccess(baseBean);
                    } else {
                        mView.onResetGetCodeFailure(errorCode, baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * Child_UserRegister  注册
     *
     * @param phone         手机号
     * @param psd           密码
     * @param code          验证码
     * @param phoneUniqueId 设备唯一标识
     */
    public void Child_UserRegister(String phone, String psd, String code, String phoneUniqueId) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("TelePhone", SyvotixEncipherUtils.encipherAES(phone));
            params.put("PassWord", SyvotixEncipherUtils.encipherAES(psd));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onRegisterFailure(-1, "未知错误");
            return;
        }
        // The verification code is sent as entered; only phone and password are enciphered.
        params.put("CheckCode", code);
        params.put("Source", "1");
        // The install channel from ChannelUtils is sent as APPUserSource; "" + turns a null
        // channel or device id into the text "null".
        params.put("APPUserSource", "" + ChannelUtils.getChannel(App.sContext));
        params.put("Phone_Type", "" + phoneUniqueId);
        params.put("appTagID", "8");
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, api -> api.Child_UserRegister(params)
                , new SyvotixObserver<Child_UserRegister>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(Child_UserRegister data) {
                        String userToken = data.getUserToken();
                        // Same empty-token rule as login: it becomes failure -101 and reaches
                        // onRegisterFailure.
                        if (TextUtils.isEmpty(userToken)) {
                            onFailure(-101, StringUtils.getString(R.string.token_error));
                            return;
                        }
                        // Registration also logs the user in: the token is stored and the UID
                        // fetched before onRegisterSuccess.
                        AppUserInfo.setToken(userToken);
                        GetCurrentUserUID();
                        mView.onRegisterSuccess(data);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        super.onFailure(type, msg);
                        mView.onRegisterFailure(type, msg);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * CheckForgetPassCode 确认忘记密码验证码
     *
     * @param phone
     * @param code
     */
    public void CheckForgetPassCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        try {
            // Only the phone is enciphered; the code goes as typed.
            params.put("TelePhone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onCheckCodeFailure(-1, "未知错误");
            return;
        }
        params.put("CheckCode", code);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, api -> api.CheckForgetPassCode(params), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                // The response body is handed on unchanged; the view decides what it means.
                mView.onCheckCodeSuccess(data);
            }

            @Override
            public void onFailure(int type, String msg) {
                super.onFailure(type, msg);
                mView.onCheckCodeFailure(type, msg);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * ForgetPassWord 设置新密码
     */
    public void ForgetPassWord(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        try {
            // Same encipher-or-fail pattern as login, reporting -1 through onResetFailure.
            params.put("TelePhone", SyvotixEncipherUtils.encipherAES(phone));
            params.put("PassWord", SyvotixEncipherUtils.encipherAES(password));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onResetFailure(-1, "未知错误");
            return;
        }
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, api -> api.ForgetPassWord(params), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                // No token is stored here; a reset does not log the user in.
                mView.onResetSuccess(data);
            }

            @Override
            public void onFailure(int type, String msg) {
                super.onFailure(type, msg);
                mView.onResetFailure(type, msg);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * AppComment_ABVisit
     *
     * @param phoneUniqueId 设备唯一标识
     */
    public void AppComment_ABVisit(String phoneUniqueId) {
        Map<String, String> params = new HashMap<>();
        // These fields are not enciphered one by one; the device id is sent as Phone_Type.
        params.put("SourceType", "0");
        params.put("Phone_Type", "" + phoneUniqueId);
        params.put("AppTagID", "8");
        SyvotixEncipherUtils.encryptParameter(params);
        // Results are only logged under the "imei" tag. The view is never called and no progress
        // is shown. onFailure skips super.onFailure, so the base failure handling does not run for
        // this request.
        RetrofitClient.getInstance().subscribe(mView, api -> api.AppComment_ABVisit(params), new SyvotixObserver<AppComment_ABVisit>(false) {

            @Override
            public void onSuccess(AppComment_ABVisit data) {
                Logger.t("imei").json(data.toString());
            }

            @Override
            public void onFailure(int type, String msg) {
                Logger.t("imei").e(msg + "");
            }

            @Override
            public void onError(Exception e) {
                Logger.t("imei").e(e.getMessage());
            }
        });
    }

    /**
     * FlashTest_JGLogin  极光登录
     *
     * @param operatorType 运营商
     * @param phoneToken   极光登录token
     * @param source       来源
     * @param imei         手机 唯一标识
     * @param jgID         极光注册ID
     */
    public void FlashTest_JGLogin(String operatorType, String phoneToken, String source, String imei, String jgID) {
        HashMap<String, String> params = new HashMap<>();
        // Operator type and token are sent as given; the same device id fills both Phone_Type and
        // device_token, and jgID goes in RegId.
        params.put("operatorType", operatorType);
        params.put("phoneToken", phoneToken);
        params.put("Source", source);
        // UVersion is the fixed text "Version", not a version read at run time.
        params.put("UVersion", "Version");
        params.put("Phone_Type", "" + imei);// 设备唯一标识
        // DeviceUtils.getModel() supplies the device model as Phone_Brand.
        params.put("Phone_Brand", DeviceUtils.getModel());
        params.put("SourceType", "0");
        params.put("device_token", "" + imei);
        params.put("RegId", "" + jgID);
        params.put("Channel", "5");
        params.put("AppTagID", "8");
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, api -> api.FlashTest_Login(params), new SyvotixObserver<OneKeyRegisterDTO>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(OneKeyRegisterDTO data) {
                Logger.d(data);
                String userToken = data.getUserToken();
                // An empty token becomes failure -101; since onFailure here only logs and calls
                // tokenLoginFailure, the view receives just the token_error text.
                if (TextUtils.isEmpty(userToken)) {
                    onFailure(-101, StringUtils.getString(R.string.token_error));
                    return;
                }
                AppUserInfo.setToken(userToken);
                GetCurrentUserUID();
                mView.tokenLoginSuccess(data);
            }

            @Override
            public void onFailure(int type, String msg) {
                // Unlike the other login paths, the base onFailure is not called and the numeric
                // code is dropped.
                Logger.e(msg);
                mView.tokenLoginFailure(msg);
            }

            @Override
            public void onError(Exception e) {
                // Errors go straight to the view; the base onError is not called.
                mView.tokenLoginError(e);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * FlashTest_RecordUserLogin  日志上报留存数据
     *
     * @param bean
     */
    public void FlashTest_RecordUserLogin(FlashTest_RecordUserLogin bean) {
        HashMap<String, String> params = new HashMap<>();
        // Each bean field becomes a string; "" + turns a null getter result into "null", while
        // IMEI is put as is.
        params.put("IMEI", bean.getIMEI());
        params.put("FirstLoginType", "" + bean.getFirstLoginType());
        params.put("CodeLoginState", "" + bean.getCodeLoginState());
        params.put("CodeLoginFailReason", "" + bean.getCodeLoginFailReason());
        params.put("JGLoginState", "" + bean.getJGLoginState());
        params.put("JGLoginFailReason", "" + bean.getJGLoginFailReason());
        params.put("RegisterTime", "" + bean.getRegisterTime());
        params.put("TimeSpend", "" + bean.getTimeSpend());
        SyvotixEncipherUtils.encryptParameter(params);
        // Fire-and-forget: every callback is empty, so no progress appears, nothing reaches the
        // view, and the base observer's start, success, failure and error handling is overridden.
        RetrofitClient.getInstance().subscribe(mView, api -> api.FlashTest_RecordUserLogin(params), new SyvotixObserver<FlashTest_RecordUserLogin>() {
            @Override
            protected void onStart() {

            }

            @Override
            public void onSuccess(FlashTest_RecordUserLogin data) {

            }

            @Override
            public void onFailure(int type, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The view is passed to BasePresenter; the callbacks above reach it through the inherited
     * mView.
     */
    public LoginPresenter(@NonNull V view) {
        super(view);
    }
}
