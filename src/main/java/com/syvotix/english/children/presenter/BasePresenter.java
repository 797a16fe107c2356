/*
 * Base class for presenters. Each instance builds its own Retrofit with Gson conversion, the
 * RxJava2 call adapter and an OkHttp client chosen by isAddParam, then exposes the
 * SyvotixApiService made from it. Subclasses pass service Observables to one of the subscribe
 * helpers, which run the call on the io scheduler and deliver on the main thread. subscribe also
 * unwraps BaseResponse and converts failures through ErrorTransformer. The download methods hand
 * the raw ResponseBody to DownloadObserver, which passes it to DownloadMgr together with the save
 * directory and name.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.DownloadMgr;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.OkHttpClientInfo;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BasePresenter {
    protected Context mContext;
    private Retrofit retrofit;
    /**
     * Base URL used whenever the given one is null or empty.
     */
    private final String mBaseUrl = "https://api.example/";
    protected SyvotixApiService mApiService;
    private Disposable mDisposable;

    public BasePresenter(@NonNull Context context) {
        // The plain-Context form uses mBaseUrl and builds the client with isAddParam true.
        this(context, "", true);
    }

    public BasePresenter(@NonNull Context context, boolean isAddParam) {
        this(context, "", isAddParam);
    }

    public BasePresenter(@NonNull Context context, String baseUrl) {
        // Giving a custom base URL defaults isAddParam to false, unlike the other short
        // constructors.
        this(context, baseUrl, false);
    }

    public BasePresenter(@NonNull Context context, String baseUrl, boolean isAddParam) {
        this.mContext = context;
        // Retrofit rejects a base URL whose path does not end in '/', so any custom value must
        // meet that rule.
        String url = baseUrl == null || baseUrl.isEmpty() ? mBaseUrl : baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClientInfo.getSyvotixClient(isAddParam))
                .build();
        // Must run after retrofit is assigned, because create delegates to it.
        mApiService = create(SyvotixApiService.class);
    }

    /**
     * 使用 ThreadObservableTransformer 和 ErrorTransformer 模板
     */
    @Deprecated
    protected void subscribe(Observable observable, NetObserver observer) {
        ((BaseActivity) mContext).addDisposable(observer);//自动退出Activity 自动 dispose
        // The thread switch comes first, so HandleFuc's unwrapping runs on the main thread before
        // the observer sees the data; mContext must be a BaseActivity for the registration cast
        // above.
        observable
                .compose(new ThreadObservableTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(observer);
    }

    /**
     * 最佳 模板 ThreadObservableTransformer 主线程处理
     */
    protected void subscribe2(Observable observable, NetObserver observer) {
        ((BaseActivity) mContext).addDisposable(observer);//自动退出Activity 自动 dispose
        // Without ErrorTransformer the observer gets the raw emitted value and any error as the
        // source raised it.
        observable
                .compose(new ThreadObservableTransformer())
                .subscribe(observer);
    }

    /**
     * 最佳 模板 ThreadObservableTransformer
     */
    protected void subscribeOnlyThreadTransformer(Observable observable, NetObserver observer) {
        // The observer is not registered with any activity, so this works for any Context but
        // leaves disposal to the caller.
        observable
                .compose(new ThreadObservableTransformer())
                .subscribe(observer);
    }

    /**
     * 切换线程: io 线程订阅, 主线程处理
     */
    public class ThreadObservableTransformer implements ObservableTransformer {

        @Override
        public ObservableSource apply(Observable upstream) {
            // The network call runs on io, and disposal (which cancels it) also runs on io rather
            // than on the UI thread; results and errors arrive on the main thread.
            return upstream
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    private class HandleFuc<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> response) throws Exception {
            Logger.d("response.code==0 --> " + response.isOk());
            // A not-ok response becomes a ServerException carrying its code and msg, so it reaches
            // onError instead of onNext; an ok response emits only getData(), and a null data
            // value makes RxJava's map fail with a NullPointerException.
            if (!response.isOk()) {
                throw new ExceptionHandle.ServerException(response.getCode(), response.getMsg());
            }
            return response.getData();
        }
    }

    private class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            // Every upstream error, including a ServerException thrown by HandleFuc, is passed
            // through ExceptionHandle.handleException and re-emitted as an error.
            return Observable.error(ExceptionHandle.handleException(throwable));
        }
    }

    /**
     *  取出 BaseResponse 的数据, 并把错误装换为 NetObserver onError(ExceptionHandle.ResponseThrowable e)
     * @param <T>
     */
    public class ErrorTransformer<T> implements ObservableTransformer {

        @Override
        public ObservableSource apply(Observable upstream) {
            // map is placed before onErrorResumeNext so that errors thrown while unwrapping are
            // converted too.
            return upstream.map(new HandleFuc<T>())
                    .onErrorResumeNext(new HttpResponseFunc<T>());
        }

    }

    //============================================ 下载 ===========================================================================================

    public void download(String url, Callback callBack) {
        // Downloads use subscribe2, so the body is not treated as a BaseResponse and the observer
        // is tied to the activity.
        subscribe2(mApiService.downloadFile(url), new DownloadObserver(callBack));
    }

    public void download(String url, String saveDir, Callback callBack) {
        // mSaveName stays null here; DownloadMgr receives it as is.
        subscribe2(mApiService.downloadFile(url), new DownloadObserver(saveDir, callBack));
    }

    public void download(String url, String saveDir, String saveName, Callback callBack) {
        subscribe2(mApiService.downloadFile(url), new DownloadObserver(saveDir, saveName, callBack));
    }

    public void downloadOnlyThreadTransformer(String url, String saveDir, String saveName, Callback callBack) {
        // Same download as above, but the observer is not registered with the activity.
        subscribeOnlyThreadTransformer(mApiService.downloadFile(url), new DownloadObserver(saveDir, saveName, callBack));
    }

    /**
     * Forwards each stream event to the Callback; with a null callback every event is ignored and
     * nothing is written.
     */
    class DownloadObserver extends NetObserver<ResponseBody> {

        private Callback callBack;
        private String mSaveDir;
        private String mSaveName;

        public DownloadObserver(Callback callBack) {
            initCallback(callBack);
        }

        public DownloadObserver(String saveDir, Callback callBack) {
            this.mSaveDir = saveDir;
            initCallback(callBack);
        }

        public DownloadObserver(String saveDir, String saveName, Callback callBack) {
            this.mSaveDir = saveDir;
            this.mSaveName = saveName;
            initCallback(callBack);
        }

        void initCallback(Callback callBack) {
            this.callBack = callBack;
            // Turns off NetObserver's toast flag, so failures reach the user only through the
            // callback.
            setShowToast(false);
        }

        @Override
        public void onStart() {
            // Keeps NetObserver's own start handling before notifying the callback.
            super.onStart();
            if (null != callBack) {
                callBack.onStart();
            }
        }

        @Override
        public void onComplete() {
            if (null != callBack) {
                callBack.onCompleted();
            }
        }

        @Override
        public void onError(ExceptionHandle.ResponseThrowable e) {
            if (null != callBack) {
                callBack.onError(e);
            }
        }

        @Override
        public void onNext(final ResponseBody responseBody) {
            if (null != callBack) {
                // Under ThreadObservableTransformer this is called on the main thread, passing the
                // presenter's Context plus the optional directory and name.
                DownloadMgr.getInstance(callBack).writeResponseBodyToDisk(mContext, mSaveDir, mSaveName, responseBody);
            }
        }

    }


    /**
     * 创建 Api 服务
     *
     * @param service
     * @param <T>
     * @return
     */
    public <T> T create(Class<T> service) {
        // Fails fast with an explicit message instead of relying on Retrofit's handling of a null
        // class.
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

}
