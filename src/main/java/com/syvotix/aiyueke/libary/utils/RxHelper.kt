/*
 * Supplies Rx helpers for network responses: a transformer that sets the subscribe, unsubscribe
 * and observe schedulers and can show and hide a view's progress indicator around the stream, and
 * a mapper that turns a BaseResp into a one-item Optional stream or an APIException error.
 */
package com.syvotix.aiyueke.libary.utils

import com.syvotix.aiyueke.libary.base.BaseView
import com.syvotix.aiyueke.libary.data.BaseResp
import com.syvotix.aiyueke.libary.network.Optional
import com.google.gson.Gson
import com.iyueke.ok.kids.exception.APIException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * 1. FlowableTransformer 主要针对背压问题去处理
 * 2. ObservableTransformer 根据Observable的规则去处理
 * 3 compose: 转换Observable的时候，compose方法的输入和输出都是Observable
 * 4 compose: 所以ObservableTransformer是针对Observable规则去处理 Transformer是变形金刚的意思是使物体发生了变化
 */
class RxHelper {

    companion object {

        /**
         * 线程调度
         */
        fun <T> singleModeThreadNormal(
            subscribeThread: Scheduler? = Schedulers.io(),
            unSubscribeThread: Scheduler? = Schedulers.io(),
            view: BaseView? = null,
            isShowProgress: Boolean = false,
            observeThread: Scheduler? = AndroidSchedulers.mainThread()
        ): ObservableTransformer<T, T> {

            // Progress is shown when the transformer is built, not when the stream is subscribed,
            // so building it without subscribing leaves the indicator shown.
            if (isShowProgress) {
                view?.showProgress()
                Timber.i("showProgress")
            }
            return ObservableTransformer { observable: Observable<T> ->
                observable.subscribeOn(subscribeThread)
                        .unsubscribeOn(unSubscribeThread)
                        .doOnComplete {
                            // This runs upstream of observeOn, so it executes on the subscribe
                            // thread rather than observeThread; disposal alone never hides the
                            // progress.
                            if (isShowProgress) {
                                view?.hideProgress()
                                Timber.i("hideProgress")
                            }
                        }
                        .doOnError {
                            if (isShowProgress) {
                                view?.hideProgress()
                                Timber.i("hideProgress")
                            }
                        }
                        .observeOn(observeThread)
            }
        }

        fun <T> flatResponse(response: BaseResp<T>): Observable<Optional<T>> {
            return Observable.create {
                Timber.i(Gson().toJson(response))
                // Nothing is emitted once the subscriber has disposed.
                if (!it.isDisposed) {
                    // Code 0 emits the wrapped Body and completes; any other code, for example 5,
                    // becomes an APIException carrying that code and Msg, with nothing emitted.
                    if (response.ErrorCode == 0) {
                        it.onNext(Optional(response.Body))
                        it.onComplete()
                    } else {
                        Timber.i("e.onError APIException")
                        it.onError(APIException(response.ErrorCode, response.Msg))
                    }
                }
            }
        }
    }
}
