/*
 * Issues the two teenager-mode network calls through the shared Retrofit client and routes their
 * results to TeenagerView. Reading the state returns a UserYouthLimitState; changing it sends the
 * AES-encrypted password with an IsOpen flag and reads a numeric code from the body, treating 1 as
 * success. The same isOpen value picks which pair of view callbacks, set-password or
 * password-match, receives every outcome.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.UserYouthLimitState;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class TeenagerPresenter<V extends TeenagerView> extends BasePresenter<V> {
    public TeenagerPresenter(@NonNull V view) {
        super(view);
    }
    
    public void UserYouthLimitState() {
        Map<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView,service -> service.UserYouthLimitState(params), new SyvotixObserver<UserYouthLimitState>() {
            
            @Override
            protected void onStart() {
                mView.showProgress();
            }
            
            @Override
            public void onSuccess(UserYouthLimitState response) {
                mView.onGetStatusSucceed(response);
            }
            
            @Override
            public void onFailure(int code, String msg) {
                mView.onGetStatusFailure(msg);
            }
            
            @Override
            public void onError(Exception e) {
                mView.onGetStatusError(e);
            }
        
            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
    
    public void OpenUserYouthLimit(String pwd, boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        // The password is encrypted on its own before encryptParameter runs on the whole map.
        params.put("YouthPwd", SyvotixEncipherUtils.encipherAES(pwd));
        // Concatenation sends the flag as the text true or false.
        params.put("IsOpen", ""+isOpen);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView,service -> service.OpenUserYouthLimit(params), new SyvotixObserver<Object>() {
    
            @Override
            protected void onStart() {
                mView.showProgress();
            }
    
            @Override
            public void onSuccess(Object response) {
                // code starts at 0, so a body that is not a Double, or is null, falls through as a
                // failure; for example a body of 1.0 gives 1 and succeeds, while 0.0 gives 0 and
                // fails.
                int code = 0;
                try {
                    Double code1 = (Double) response;
                    code = code1.intValue();
                }catch (Exception e) {
                    Logger.d("接口不是返回Body:int \n"+e);
                }
                // Because onFailure is called directly here, a rejected code reaches the same view
                // failure callback as a server failure, with a fixed error text for opening and a
                // wrong-password text for closing.
                if (isOpen) {
                    if (code != 1) {
                        onFailure(code, "出错啦");
                        return;
                    }
                    mView.onSetPwdSucceed();
                }else{
                    if (code != 1) {
                        onFailure(code, "密码错误");
                        return;
                    }
                    mView.onPwdMatchSucceed();
                }
            }
    
            @Override
            public void onFailure(int code, String msg) {
                // Branches on the captured isOpen flag, so a close request never reaches the
                // set-password callbacks.
                if (isOpen) {
                    mView.onSetPwdFailure(msg);
                }else {
                    mView.onPwdMatchFailure(msg);
                }
            }
    
            @Override
            public void onError(Exception e) {
                if (isOpen) {
                    mView.onSetPwdError(e);
                }else {
                    mView.onPwdMatchError(e);
                }
            }
    
            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
}
