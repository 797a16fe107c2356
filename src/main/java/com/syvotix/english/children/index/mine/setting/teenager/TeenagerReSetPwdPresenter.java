/*
 * Builds enciphered request parameters for the teenager password reset and reports results to the
 * view. getCode AES-enciphers the phone, adds fixed fields and the device IP, passes the whole map
 * through encryptParameter and sends an SMS code request. submit does the same for phone, new
 * password and code before calling the reset endpoint. SyvotixObserver callbacks map onto the
 * view's Succeed, Failure and Error methods, and only the reset observer drives the progress
 * dialog.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class TeenagerReSetPwdPresenter<V extends TeenagerReSetPwdView>
        extends BasePresenter<V> {

    public TeenagerReSetPwdPresenter(@NonNull V view) {
        super(view);
    }

    public void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        // If enciphering throws, no request is sent and the view gets a failure message instead.
        try {
            map.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onGetCodeFailure("未知错误");
            return;
        }
        // String concatenation turns a null IP result into the text null rather than putting a
        // null value in the map.
        map.put("UserIp", "" + NetworkUtils.getIPAddress(true));
        map.put("VerifyType", "0");
        map.put("smsType", "4");
        map.put("appTagID", "8");
        // Called only after every field is in the map, so it works on the complete parameter set.
        SyvotixEncipherUtils.encryptParameter(map);
        // The lambda captures the finished map; subscribe receives the service and builds the call
        // from it.
        RetrofitClient.getInstance().subscribe(mView, service -> service.SendSmsMessageCode(map), new SyvotixObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                mView.onGetCodeSucceed();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mView.onGetCodeFailure(errMsg);
            }

            @Override
            public void onError(Exception e) {
                mView.onGetCodeError(e);
            }
        });
    }

    public void submit(String phone, String pwd, String code) {
        // submit only forwards to the reset request, keeping the view-facing name separate from
        // the endpoint name.
        UpdateUserYouthLimitPwd(phone, pwd, code);
    }

    /**
     * 青少年密码重置
     */
    public void UpdateUserYouthLimitPwd(String phone, String pwd, String code) {
        Map<String, String> map = new HashMap<>();
        // Phone and password are enciphered, while the code is sent as typed.
        try {
            map.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
            map.put("YouthPwd", SyvotixEncipherUtils.encipherAES(pwd));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onGetCodeFailure("未知错误");
            return;
        }
        map.put("Code", "" + code);
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UpdateUserYouthLimitPwd(map), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object result) {
                // Starts at 0 so any result that cannot be read as a number counts as failure.
                int code = 0;
                try {
                    // Success needs the result to be a Double equal to 1. For example, 1.0 becomes
                    // 1 and succeeds, while 0.0 or 2.0 fails. A String result throws
                    // ClassCastException and a null result throws on unboxing; both are logged,
                    // leaving code at 0.
                    double s = (double) result;
                    code = (int) s;
                } catch (Exception e) {
                    Logger.d("接口不是返回Body:int \n" + e);
                }

                if (code != 1) {
                    // Goes through this observer's own onFailure, so the view gets onSubmitFailure
                    // with a fixed message and errCode is not used.
                    onFailure(code, "修改失败");
                    return;
                }
                mView.onSubmitSucceed();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mView.onSubmitFailure(errMsg);
            }

            @Override
            public void onError(Exception e) {
                mView.onSubmitError(e);
            }

            @Override
            public void onComplete() {
                // Pairs with onStart so the dialog opened for the request is dismissed.
                mView.hideProgress();
            }
        });
    }

}
