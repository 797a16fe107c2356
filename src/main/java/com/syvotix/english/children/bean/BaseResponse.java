package com.syvotix.english.children.bean;

/**
 * The app's name for the httpretrofit envelope (code / msg / data, also read as ErrorCode / Msg / Body).
 */
public class BaseResponse<T> extends com.syvotix.base.httpretrofit.callback.response.BaseResponse<T> {
}
