package com.syvotix.roomlib.retrofit;

/**
 * 返回类: the httpretrofit envelope (code / msg / data) under the room module's name.
 */
public class BaseResponse<T> extends com.syvotix.base.httpretrofit.callback.response.BaseResponse<T> {
}
