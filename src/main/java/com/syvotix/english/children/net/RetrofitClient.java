/*
 * getInstance creates the single client lazily; its three subscribe methods all go through
 * threads(), and two of them defer the service call so it is built at subscription time.
 */
package com.syvotix.english.children.net;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.base.IView;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例: the api service of the app's backend (Hosts.API), and the subscription of its
 * calls: requested on io, answered on the main thread and, bound to a view, dropped when the
 * view's activity or fragment is destroyed.
 */
public class RetrofitClient {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile RetrofitClient sInstance;

    private final SyvotixApiService mApiService;

    /**
     * Passes false, so this client adds no public query parameters.
     */
    private RetrofitClient() {
        mApiService = new Retrofit.Builder()
                .baseUrl(Hosts.API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClientInfo.getSyvotixClient(false))
                .build()
                .create(SyvotixApiService.class);
    }

    public static RetrofitClient getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // stops two threads that both saw null from building two.
        if (sInstance == null) {
            synchronized (RetrofitClient.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitClient();
                }
            }
        }
        return sInstance;
    }

    public SyvotixApiService getApiService() {
        return mApiService;
    }

    /**
     * Makes the call with the api service, bound to the view's lifecycle.
     */
    public <T> void subscribe(IView view, Function<SyvotixApiService, Observable<T>> call, Observer<T> observer) {
        // Deferring runs call.apply on the io thread at subscription, and an exception it throws
        // goes to observer.onError instead of the caller.
        subscribe(view, Observable.defer(() -> call.apply(mApiService)), observer);
    }

    /**
     * Subscribes to a ready observable, bound to the view's lifecycle.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void subscribe(IView view, Observable observable, Observer observer) {
        Observable onMain = threads(observable);
        // A view that is not a LifecycleProvider gets no binding, so its call runs to the end like
        // subscribeNoBindLife.
        if (view instanceof LifecycleProvider) {
            onMain = onMain.compose(((LifecycleProvider) view).bindToLifecycle());
        }
        onMain.subscribe(observer);
    }

    /**
     * Makes the call without binding it to a view: it runs to its end.
     */
    public <T> void subscribeNoBindLife(Function<SyvotixApiService, Observable<T>> call, Observer<T> observer) {
        threads(Observable.defer(() -> call.apply(mApiService))).subscribe(observer);
    }

    /**
     * subscribeOn puts the upstream work on io wherever it is applied; observeOn moves every later
     * callback to the main thread.
     */
    private static <T> Observable<T> threads(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
