/*
 * Checked exception with only a message; no cause or code.
 */
package com.syvotix.base.httpretrofit.callback.response;

/**
 * 服务器返回信息, 但返回码错误
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
