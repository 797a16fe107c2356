/*
 * Base of plain RxJava call observers: subclasses supply onNext and may override either typed
 * onError to handle a failure before or instead of the toast.
 */
package com.syvotix.english.children.net;

import android.text.TextUtils;

import com.syvotix.english.children.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络请求观察者: hands every error to onError(ResponseException), which goes on to
 * onError(ResponseThrowable) unless overridden; only that last default shows the error toast.
 */
public abstract class NetObserver<T> extends DisposableObserver<T> {

    private boolean mShowToast = true;

    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // handleException returns a ResponseException, so overload resolution picks
        // onError(ResponseException) here.
        onError(ExceptionHandle.handleException(e));
    }

    public void onError(ExceptionHandle.ResponseException e) {
        // The cast selects the ResponseThrowable overload; without it this call would resolve to
        // itself and recurse.
        onError((ExceptionHandle.ResponseThrowable) e);
    }

    public void onError(ExceptionHandle.ResponseThrowable e) {
        if (mShowToast && !TextUtils.isEmpty(e.message)) {
            ToastUtils.show(e.message);
        }
    }

    @Override
    public void onComplete() {
    }
}
