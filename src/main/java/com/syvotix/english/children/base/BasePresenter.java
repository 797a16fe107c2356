/*
 * Base presenter that holds the view passed at construction and offers helpers that hand an
 * Observable and a NetObserver to the RetrofitClient singleton, plus a download wrapper. The three
 * subscribe helpers differ in what they pass. subscribeTransform first composes an
 * ErrorTransformer, subscribe passes the view with the observable unchanged, and
 * subscribeOnlyThreadTransformer passes no view at all. Subclasses build requests from
 * getApiService and route results back through mView.
 */
package com.syvotix.english.children.base;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.DownLoadManager;
import com.syvotix.english.children.net.ErrorTransformer;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.download.ProgressCallBack;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 基类 Presenter
 *
 */

public abstract class BasePresenter<V extends IView> {

    /**
     * Set once in the constructor and never cleared here, so the view stays referenced for the
     * presenter's lifetime.
     */
    protected V mView;

    public SyvotixApiService getApiService() {
        return RetrofitClient.getInstance().getApiService();
    }

    private void bindView(V v) {
        this.mView = v;
    }

    public V getV() {
        return mView;
    }


    /**
     * 构造方法
     */
    public BasePresenter(@NonNull V v) {
        bindView(v);
    }

    @SuppressLint("CheckResult")
    protected void subscribeTransform(@NonNull Observable observable,
                                      @NonNull NetObserver netObserver) {
        // Reassigns the parameter so the error-transformed stream, not the raw one, is what gets
        // subscribed.
        observable = observable.compose(new ErrorTransformer<>());
        //发起请求
        RetrofitClient.getInstance()
                .subscribe(mView, observable, netObserver);
    }

    protected void subscribe(@NonNull  Observable observable,
                             @NonNull NetObserver netObserver) {
        RetrofitClient.getInstance()
                .subscribe(mView, (SyvotixApiService apiService) -> {
                    // The lambda ignores the service it receives and returns the observable the
                    // caller already built.
                    return observable;
                }, netObserver);
    }

    protected void subscribeOnlyThreadTransformer(@NonNull Observable observable,
                                                  @NonNull NetObserver netObserver) {
        // Unlike the other two helpers, mView is not passed here.
        RetrofitClient.getInstance()
                .subscribeNoBindLife(service -> observable,netObserver);
    }

    /**
     * 支付回调: the outcome of a payment call of the presenter.
     */
    public interface NetWorkCallback<T> {
        void onSucceed(T t);

        void onErrorMsg(int errorCode, String errorMsg);

        void onCanNotWechatPay();

        void onCreateTradeFailure(T t);
    }

    public void download(String url, final String destFileDir, final String destFileName, final Callback callBack) {
        // Adapts ProgressCallBack to the caller's Callback. Start, progress and error pass
        // straight through, while success maps to onCompleted and the response body is not handed
        // on.
        DownLoadManager.getInstance().download(url, new ProgressCallBack<ResponseBody>(destFileDir, destFileName) {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                callBack.onCompleted();
            }

            @Override
            public void progress(final long progress, final long total) {
                callBack.onProgress(progress,total);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }
        });
    }
}
