/*
 * Subclasses implement onSuccess and may override onFailure or onError(Exception); the flag given
 * at construction decides whether the default versions toast.
 */
package com.syvotix.english.children.net;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * 观察者 of a token-version call: opens the BaseBean envelope. ErrorCode 0 hands Body to
 * onSuccess; any other code goes to onFailure with Msg, and a token the server no longer accepts
 * (ConfigsForHttpretrofitSDK.codeTokenInvalid) logs the user out first, so they log in again.
 * Network and parse errors go to onError.
 */
public abstract class SyvotixObserver<T> extends DisposableObserver<BaseBean<T>> {

    private final boolean mShowToast;

    public SyvotixObserver() {
        this(true);
    }

    /**
     * @param showToast whether the default onFailure / onError show the message as a toast
     */
    public SyvotixObserver(boolean showToast) {
        mShowToast = showToast;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onNext(BaseBean<T> bean) {
        int code = bean.getErrorCode();
        // ErrorCode 0 is the only success; onFailure is not called for it.
        if (code == 0) {
            onSuccess(bean.getBody());
            return;
        }
        // Logs out only while a token is stored, so later invalid-token replies after the logout
        // don't repeat it; onFailure still runs in both cases.
        if (code == ConfigsForHttpretrofitSDK.codeTokenInvalid && !TextUtils.isEmpty(AppUserInfo.getToken())) {
            AppUserInfo.logout();
        }
        onFailure(code, bean.getMsg());
    }

    public void onFailure(int code, String msg) {
        if (mShowToast && !TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The converted error is always a ResponseThrowable subtype, so the toast check in
        // onError(Exception) passes for errors from the stream.
        onError(ExceptionHandle.handleException(e));
    }

    public void onError(Exception e) {
        // Other Exception types, e.g. one a subclass passes in itself, show no toast.
        if (mShowToast && e instanceof ExceptionHandle.ResponseThrowable) {
            ToastUtils.show(((ExceptionHandle.ResponseThrowable) e).message);
        }
    }

    @Override
    public void onComplete() {
    }
}
