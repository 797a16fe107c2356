/*
 * Specializes CallBackForRetrofit with V fixed to BaseResponse and adds toast feedback. onFailur
 * shows the network-error string, onElseCode shows the server message, and onNullData shows the
 * no-data string. The success hooks do nothing until overridden. It also declares cantRequest,
 * canRequest and onBeforeRequest, which this class itself never invokes.
 */
package com.syvotix.base.httpretrofit.callback;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * okhttp<BaseResponse>{code: int, msg: string,msg_en: string, data: objectT}
 */
public abstract class CallBackForRetrofitChild<T> extends CallBackForRetrofit<T, BaseResponse> {

    public CallBackForRetrofitChild(String FieldCode, String FieldData, String FieldMsg, int codeForData) {
        super(FieldCode, FieldData, FieldMsg, codeForData);
    }

    public CallBackForRetrofitChild(String FieldCode, String FieldData, String FieldMsg) {
        super(FieldCode, FieldData, FieldMsg);
    }

    public CallBackForRetrofitChild(int codeForData) {
        super(codeForData);
    }

    public CallBackForRetrofitChild(boolean SuccessStatu) {
        super(SuccessStatu);
    }

    public CallBackForRetrofitChild(int codeForData, boolean SuccessStatu) {
        super(codeForData, SuccessStatu);
    }

    public CallBackForRetrofitChild() {
    }

    public abstract void cantRequest(int... code);

    public boolean canRequest() {
        return true;
    }

    public void onBeforeRequest() {
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailur(@Nullable final String... errMsg) {//error 错误
        ToastUtils.showLong(R.string.neterrplz);
        // errMsg may be null or empty, which Arrays.toString prints as "null" or "[]".
        LogUtils.e("errMsg: " + Arrays.toString(errMsg));
    }

    @Override
    protected void onElseCode(int code, @Nullable String errMsg) {
        super.onElseCode(code, errMsg);

        // A null or empty message produces only the log line from super, with no toast.
        if (!TextUtils.isEmpty(errMsg)) {//只定制显示消息(不判断状态)
            ToastUtils.showLong(errMsg);
        }
    }

    /**
     * 服务器返回200 请求成功 ,但数据为null 或 {} 或 []
     */
    @Override
    protected void onNullData() {
        // This runs for data that is null, "{}", "[]" or "null", not for a missing response body.
        ToastUtils.showShort(R.string.nodatanow);
    }

    /**
     * 返回object的成功请求
     *
     * @param object 在泛型声明时,类型需为object
     */
    @Override
    protected void onSucceed(@android.support.annotation.NonNull T object) {

    }

    /**
     * 返回Array<Object> 的成功请求
     *
     * @param object 在泛型声明时,类型需为数组元素的类型
     */
    @Override
    protected void onSuccesss(@android.support.annotation.NonNull ArrayList<T> object) {

    }

}
