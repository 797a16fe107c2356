/*
 * Unwraps BaseResponse streams for compose(): each response is reduced to its data, and every
 * failure, server-side or network, reaches the observer as an ExceptionHandle.ResponseException.
 */
package com.syvotix.english.children.net;

import com.syvotix.english.children.bean.BaseResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 取出 BaseResponse 的数据, 并把错误转换为 ExceptionHandle.ResponseException
 * (top-level form of the inner class of presenter.BasePresenter).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ErrorTransformer<T> implements ObservableTransformer {

    @Override
    public ObservableSource apply(Observable upstream) {
        // map comes before onErrorResumeNext so that errors thrown while unwrapping are
        // converted too.
        return upstream.map(new HandleFuc<T>())
                .onErrorResumeNext(new HttpResponseFunc<T>());
    }

    // Ok responses yield getData(); a null data value makes RxJava's map fail with a
    // NullPointerException, which the next step turns into an UNKNOWN error.
    private static class HandleFuc<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> response) throws Exception {
            Logger.d("response.code==0 --> " + response.isOk());
            // A non-ok response becomes a ServerException carrying the server code and msg.
            if (!response.isOk()) {
                throw new ExceptionHandle.ServerException(response.getCode(), response.getMsg());
            }
            return response.getData();
        }
    }

    private static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            // Already converted errors pass through unchanged; e.g. an HTTP 404 becomes HTTP_ERROR
            // with the message 网络错误 (404).
            return Observable.error(ExceptionHandle.handleException(throwable));
        }
    }
}
