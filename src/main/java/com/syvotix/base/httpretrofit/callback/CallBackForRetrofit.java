/*
 * Turns a Retrofit response whose body is a BaseResponse into typed callbacks. onResponse reads
 * the code, success flag and messages from the body and re-serializes its data with Gson. That
 * JSON then either goes to handleData, which picks onSucceed, onSuccesss, onSucceedString or
 * onNullData by its first character, or the code is reported through postTokenInvalid and
 * onElseCode. onFailure maps transport errors to onCancelled or onFailur, and both entry points
 * finish with onEnd. Hook exceptions are rethrown when ConfigsCommon.isOpenWhenDebug() is true and
 * otherwise printed or swallowed.
 */
package com.syvotix.base.httpretrofit.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.syvotix.base.httpretrofit.callback.response.ApiException;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调抽象类
 */
public abstract class CallBackForRetrofit<T, V extends BaseResponse> implements Callback<V> {

    /**
     * The body's isSuccess() must differ from this flag for the data to be handled; with the
     * default false, data is handled whenever isSuccess() is true.
     */
    private boolean SuccessStatu;
    /**
     * FieldCode, FieldData and FieldMsg only appear in log text in this class; they do not change
     * how the body is read.
     */
    private String FieldCode = "code";
    private String FieldData = "data";
    private String FieldMsg = "msg";
    /**
     * Code that marks a data-bearing response; it defaults to 0, so a body with code 0 is handled
     * as data whatever its success flag.
     */
    private int codeForData;
    private Gson gson = new Gson();
    /**
     * Raw class cached by the first successful getTypeAuto call; while it is null, resolution is
     * retried on each object or array response.
     */
    private Class c;
    /**
     * Messages from the latest response body; null until a body arrives, and overwritten by each
     * one.
     */
    private String msg, msg_En;

    public CallBackForRetrofit() {
    }

    public CallBackForRetrofit(int codeForData) {
        this(codeForData, false);
    }

    public CallBackForRetrofit(boolean SuccessStatu) {
        this(0, SuccessStatu);
    }

    public CallBackForRetrofit(int codeForData, boolean SuccessStatu) {
        this.SuccessStatu = SuccessStatu;
        this.codeForData = codeForData;
    }

    /**
     * The string constructors leave SuccessStatu false, so data is handled when the code matches
     * codeForData or isSuccess() is true.
     */
    public CallBackForRetrofit(String FieldCode, String FieldData, String FieldMsg, int codeForData) {
        this(FieldCode, FieldData, FieldMsg);
        this.codeForData = codeForData;
    }

    public CallBackForRetrofit(String FieldCode, String FieldData, String FieldMsg) {
        this.FieldCode = FieldCode;
        this.FieldMsg = FieldMsg;
        this.FieldData = FieldData;
    }

    /**
     * 返回的消息
     */
    @Nullable
    public String getMsg() {
        return msg;
    }

    /**
     * 返回的英文消息
     */
    @Nullable
    public String getMsg_En() {
        return msg_En;
    }


    @Override
    public void onResponse(Call<V> call, Response<V> response) {
        BaseResponse baseResponse = response.body();
        if (baseResponse == null) {//没有响应体
            try {
                onFailur("Null ResponseBody");
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                }
                e.printStackTrace();
            }
            LogUtils.e("---->>>>>>> Null ResponseBody");

        } else {// 联网后收到数据

            // Gson writes a null data field as the text "null", which handleData treats as empty
            // data.
            String objectJsonString = gson.toJson(baseResponse.getData());
            msg = baseResponse.getMsg();
            msg_En = baseResponse.getMsg_en();
            int code = baseResponse.getCode();

            // Example with defaults (codeForData 0, SuccessStatu false): code 0 with isSuccess
            // false handles data, code 401 with isSuccess true also handles data, and code 401
            // with isSuccess false goes to the else branch.
            if (code == codeForData ||
                    baseResponse.isSuccess() != SuccessStatu) {//返回码为数据码, 或成功状态与 SuccessStatu 不同时处理数据
                /*
                注意,这个数据必须要与服务器端的字段一模一样 否则无法获取到正确的数据 因为要声明变量接收他们
                 */
                handleData(objectJsonString);

            } else {// 服务器返回数据,说明请求正确,但是结果错误
                try {
                    // Token invalidation is checked first, so the stored token is already cleared
                    // when onElseCode runs.
                    postTokenInvalid(code);
                    onElseCode(code, msg);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }

        }

        // onEnd runs after every response outcome, including the null-body and other-code paths.
        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    protected void postTokenInvalid(int code) {
        // Requires the configured token-invalid code and a message containing "oken", which
        // matches both "token" and "Token"; the token is set to null before the message is posted
        // on the "key_tokenInvalid" channel.
        if (code == ConfigsForHttpretrofitSDK.codeTokenInvalid
                && !TextUtils.isEmpty(getMsg()) && getMsg().contains("oken")) {
            ConfigsForHttpretrofitSDK.setToken(null);
            LiveEventBus.get().with("key_tokenInvalid").post(getMsg());
        }
    }

    @Override
    public void onFailure(Call<V> call, Throwable throwable) {
        String message = throwable.getMessage();
        LogUtils.e("onFailure---->>>>>>>>> " + message);

        try {
            // Only a throwable whose message is exactly "Canceled" counts as cancellation; any
            // other failure, ApiException or not, goes to onFailur with a message that may be
            // null.
            if (TextUtils.equals("Canceled", message)) {
                onCancelled();

            } else if (throwable instanceof ApiException) {
                //服务器返回信息,但是返回码错误
                onFailur(message);

            } else {//未开始请求(无网络/服务器没返回)
                onFailur(message);
            }

        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    protected void onCancelled() {
    }

    private void handleData(@Nullable String dataJson) {
        // Data that is null, empty, "{}", "[]" or "null" counts as empty; onEnd still runs
        // afterwards from onResponse.
        if (TextUtils.isEmpty(dataJson)
                || TextUtils.equals(dataJson, "{}")
                || TextUtils.equals(dataJson, "[]")
                || TextUtils.equals(dataJson, "null")) {
            LogUtils.e("async请求成功但" + FieldData + "为空哇--->>>>>>>>>>> " + dataJson);
            try {
                onNullData();
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                }
                e.printStackTrace();
            }
            return;
        }

        // Object JSON is parsed into class c; a parse error or an exception from onSucceed is
        // passed to onFailur with its message, unless debug mode rethrows it.
        if (dataJson.startsWith("{")) {
            if (c == null) {
                c = getTypeAuto();
            }
            if (c != null) {
                try {
                    T object = (T) gson.fromJson(dataJson, c);
                    onSucceed(object);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    try {
                        onFailur(e.getMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (ConfigsCommon.isOpenWhenDebug()) {
                // Without a resolvable type argument, debug mode fails fast here, while other
                // builds call onFailur with no arguments.
                throw new IllegalArgumentException("objectJsonString 时需传 类型参数");
            } else {
                try {
                    onFailur();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("服务器返回值类型有变", "objectJsonString 时需传 类型参数");
            }
        } else if (dataJson.startsWith("[")) {
            if (c == null) {
                c = getTypeAuto();
            }
            // A doubly wrapped array loses one pair of brackets, so "[[{"a":1},{"a":2}]]" becomes
            // "[{"a":1},{"a":2}]".
            if (dataJson.startsWith("[[")) {
                dataJson = dataJson.substring(1, dataJson.length() - 1);
            }
            if (c != null) {
                try {
                    // Each element must be a JSON object convertible to T; an array of numbers
                    // fails inside jsonToArrayList and ends in onFailur.
                    onSuccesss((ArrayList<T>) jsonToArrayList(dataJson, c));
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    try {
                        onFailur(e.getMessage());
                    } catch (Exception e1) {
                    }
                }
            } else if (ConfigsCommon.isOpenWhenDebug()) {
                throw new IllegalArgumentException("arrayJsonString 时需传 元素 类型参数");
            } else {
                try {
                    onFailur();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("服务器返回值类型有变", "arrayJsonString 时需传 类型参数");
            }
        } else {
            // Any other data, such as a number, boolean or JSON string, is passed as text with
            // surrounding quotes stripped, so "\"ok\"" becomes "ok" and "12" stays "12".
            String t = dataJson;
            if (t.startsWith("\"") && t.endsWith("\"")) {
                t = t.substring(1, t.length() - 1);
            }
            try {
                onSucceedString(t);
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                }
                try {
                    onFailur(e.getMessage());
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 请求失败
     */
    public abstract void onFailur(@Nullable String... errMsg);//error 错误

    /**
     * 其他code的请求执行
     *
     * @param code 状态码
     */
    protected void onElseCode(int code, @Nullable String errMsg) {
        LogUtils.e("onElseCode  " + FieldCode + "---->>>>> " + code + "   " + FieldMsg + "------>>>>>>> " + errMsg);
    }

    /**
     * 服务器返回200 请求成功 ,但数据为null 或 {} 或 []
     */
    protected abstract void onNullData();

    /**
     * 返回string的成功请求
     *
     * @param objectJsonString 去掉首尾引号后的字符串
     */
    protected void onSucceedString(@Nullable final String objectJsonString) {
        LogUtils.e("onSucceedString: " + objectJsonString);
    }

    /**
     * 返回object的成功请求
     *
     * @param object 在泛型声明时,类型需为object
     */
    protected abstract void onSucceed(@NonNull final T object);

    /**
     * 返回Array<Object> 的成功请求
     *
     * @param object 在泛型声明时,类型需为数组元素的类型
     */
    protected abstract void onSuccesss(@NonNull final ArrayList<T> object);

    /**
     * onSuccess 和 onFailur  后调用
     */
    public abstract void onEnd();


    @Nullable
    private Class<T> getTypeAuto() {
        // Reads the first type argument of the runtime class's direct superclass, so an anonymous
        // new CallBackForRetrofitChild<User>() {} yields User; a non-parameterized superclass, a
        // type variable or an argument such as List<User> fails the cast and returns null.
        Type type = this.getClass().getGenericSuperclass();
        Class<T> c = null;
        try {
            c = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (c != null) {
            LogUtils.e("请求的" + FieldData + "(对象(数组))的 类型>>>>>> " + c.getName());
        }
        return c;
    }


    private ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Elements are parsed as JsonObject first and then converted one by one to clazz, because
        // a TypeToken cannot carry the runtime class of T.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(gson.fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

}
