/*
 * Sends three user-classification requests through the shared Retrofit client and reports each
 * outcome back to the bound UserClassifyView. Every method fills a string map, runs
 * SyvotixEncipherUtils.encryptParameter on it as the last step, and subscribes with a
 * SyvotixObserver whose callbacks map success, server-side failure and exceptions onto matching
 * view methods. Fetching and submitting also show and hide the view's progress indicator from the
 * observer's start and complete hooks, while sending a code does not. A successful submit also
 * broadcasts a USER_CLASSIFY_TEXT event on RxBus.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class UserClassifyPresenter<V extends UserClassifyView> extends BasePresenter<V> {
    public UserClassifyPresenter(@NonNull V view) {
        super(view);
    }
    
    /**
     * Fetches the current classification; the request adds no fields of its own before
     * encryptParameter runs on the empty map.
     */
    public void GetUserClassify() {
        Map<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetUserClassify(params), new SyvotixObserver<GetUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }
    
            @Override
            public void onSuccess(GetUserClassify response) {
                mView.onGetUserClassifySucceed(response);
            }
    
            @Override
            public void onFailure(int code, String msg) {
                mView.onGetUserClassifyFailure(msg);
            }
    
            @Override
            public void onError(Exception e) {
                mView.onGetUserClassifyError(e);
            }
    
            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
    
    public void getCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        // If encrypting the phone number throws, the view gets a failure message and no request is
        // sent.
        try {
            params.put("Phone", SyvotixEncipherUtils.encipherAES(phoneNumber));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onGetCodeFailure("未知错误");
            return;
        }
        // Concatenating with an empty string turns whatever getIPAddress returns, including null,
        // into text.
        params.put("UserIp", "" + NetworkUtils.getIPAddress(true));
        params.put("VerifyType", "0");
        params.put("smsType", "5");
        params.put("appTagID", "8");
    
        // Runs only after every field is in the map, so whatever it does covers the complete
        // parameter set.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.SendSmsMessageCode(params), new SyvotixObserver<Object>() {
        
            @Override
            public void onSuccess(Object response) {
                mView.onGetCodeSucceed();
            }
        
            @Override
            public void onFailure(int code, String msg) {
                mView.onGetCodeFailure(msg);
            }
        
            @Override
            public void onError(Exception e) {
                mView.onGetCodeError(e);
            }
        });
    }
    
    public void submitUserClassify(boolean showHomeNavigation, String userClassifyText, String phone, String vCode) {
        Map<String, String> params = new HashMap<>();
        // Type "1" sends only the classification text; type "2" also sends the AES-encrypted phone
        // and the verification code, so those two arguments matter only when showHomeNavigation is
        // false.
        params.put("type", showHomeNavigation ? "1" : "2");
        params.put("PowerClassify", userClassifyText);
        if (!showHomeNavigation) {
            params.put("Phone", SyvotixEncipherUtils.encipherAES(phone));
            params.put("Code", vCode);
        }
        
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UpdateUserClassify(params), new SyvotixObserver<UpdateUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }
    
            @Override
            public void onSuccess(UpdateUserClassify response) {
                // The event is posted before the view is told and carries a null payload, so
                // subscribers learn only that the classification changed, not its new value.
                RxBus.getInstance().post(new EventMsg<>("USER_CLASSIFY_TEXT", null));
                mView.onSubmitUserClassifySucceed(response);
            }
    
            @Override
            public void onFailure(int code, String msg) {
                mView.onSubmitUserClassifyFailure(msg);
            }
    
            @Override
            public void onError(Exception e) {
                mView.onSubmitUserClassifyError(e);
            }
    
            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
}
