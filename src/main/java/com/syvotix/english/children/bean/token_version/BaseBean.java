/*
 * Generic wrapper whose ErrorCode, Msg and Body keys are mapped onto camelCase fields by Gson's
 * @SerializedName; T fixes which bean Body parses into.
 */
package com.syvotix.english.children.bean.token_version;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every token-version call: ErrorCode 0 means success, Msg the server message,
 * Body the call's own payload.
 */
public class BaseBean<T> {

    /**
     * The annotation string, not the field name, decides the key, so the field can be renamed
     * freely but the string cannot.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("Msg")
    private String msg;
    @SerializedName("Body")
    private T body;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
