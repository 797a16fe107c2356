/*
 * Adapts Retrofit's Callback to two hooks, onSuccess and onError. Transport failures become
 * onError with code -1, and non-2xx or empty answers become onError with the HTTP code. Envelope
 * answers are unwrapped according to isOk, and any other body is passed through as the bean.
 */
package com.syvotix.roomlib.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调. The answer is either the envelope {@link BaseResponse} (code 0 hands its data to
 * onSuccess, any other code goes to onError with the server message) or the bean itself.
 * Raw so that it serves Call&lt;T&gt; and Call&lt;BaseResponse&lt;T&gt;&gt; alike.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MyCallBack<T> implements Callback {

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        if (!response.isSuccessful() || body == null) {
            // The message here is the HTTP reason text that goes with the status code.
            onError(response.message(), response.code());
            return;
        }
        // The test uses the base httpretrofit class, so the room module's BaseResponse subclass is
        // unwrapped as well.
        if (body instanceof com.syvotix.base.httpretrofit.callback.response.BaseResponse) {
            com.syvotix.base.httpretrofit.callback.response.BaseResponse<T> base =
                    (com.syvotix.base.httpretrofit.callback.response.BaseResponse<T>) body;
            if (base.isOk()) {
                onSuccess(base.getData());
            } else {
                onError(base.getMsg(), base.getCode());
            }
        } else {
            // The cast is unchecked. A body that does not match T fails with ClassCastException
            // when the subclass's onSuccess receives it.
            onSuccess((T) body);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // -1 marks a failure that came with no HTTP answer, such as no network.
        onError(t.getMessage(), -1);
    }

    protected abstract void onSuccess(T response);

    public abstract void onError(String msg, int code);
}
