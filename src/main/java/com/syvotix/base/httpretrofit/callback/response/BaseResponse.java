/*
 * Gson model for the server's reply envelope of status code, message and typed payload. The
 * alternate names let one class read replies that spell these fields differently, and isOk() is
 * the usual check before getData() is read. toString() serializes the object back to JSON for
 * logging.
 */
package com.syvotix.base.httpretrofit.callback.response;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 具体项目对应的返回类
 * @param <T>   具体返回内容
 */
public class BaseResponse<T> {
    /**
     * The default of -1 survives when no code field is present, because Gson keeps field
     * initializers through the implicit no-arg constructor, so isOk() is then false.
     */
    @SerializedName(value = "code", alternate = {"ErrorCode", "Code"})
    private int code = -1;
    /**
     * If a reply carries more than one of these spellings, Gson keeps the value that appears last
     * in the JSON.
     */
    @SerializedName(value = "msg", alternate = {"Msg", "ErrorMsg_zh"})
    private String msg;
    @SerializedName(value = "data", alternate = {"Data", "Body"})
    private T data;

    /**
     * Unannotated fields like this and the two below are matched only by their exact Java names.
     */
    public int ServerTime;// 服务器时间
    private String ErrorMsg_en;
    private boolean Success;
    
    public String getMsg_en() {
        return ErrorMsg_en;
    }
    
    public void setMsg_en(String msg_en) {
        ErrorMsg_en = msg_en;
    }
    
    public boolean isSuccess() {
        return Success;
    }
    
    public void setSuccess(boolean success) {
        Success = success;
    }

    public void setDat(T data) {
        this.data = data;
    }

    public void setMs(String msg) {
        this.msg = msg;
    }

    public void setCod(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code 0 is success.
     */
    public boolean isOk() {
        // Only the code decides this; the separate Success flag is not consulted.
        return code == 0;
    }

    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // Output uses the primary names code, msg and data, not the alternates that were read.
        return new Gson().toJson(this);
    }
}
