/*
 * An eagerly created singleton that passes requests to the static get, post and sync methods of
 * ZCHttpUtils. The BaseRequest overloads take the URL, headers and params from the request object.
 * The URL overloads first pass params through getCommontParams, so a null becomes an empty
 * RequestParams. getPlatform skips that step and forwards params unchanged. The static putJSON and
 * postJSON helpers take neither path and send a UTF-8 JSON body directly through
 * ZCHttpUtils.mAsyncHttpClient.
 */
package com.misano.loginlib.net;

import android.content.Context;
import android.os.Build;

import com.http.AsyncHttpResponseHandler;
import com.http.RequestParams;
import com.misano.loginlib.utils.LogUtil;
import com.misano.loginlib.utils.ZCStringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class HttpUtils extends ZCHttpUtils {
    private static HttpUtils instance = new HttpUtils();

    public static HttpUtils getInstance() {
        return instance;
    }

    private HttpUtils() {
    }


    /**
     * A null request is ignored silently, and the handler then receives no callback at all.
     */
    public void get(Context context, BaseRequest request, boolean fastLogin, BaseHttpResponseHandler response) {

        if (request == null) {
            return;
        }

        get(context, request.getUrl(), request.getHeaders(), request.getParams(), fastLogin, response);
    }

    /**
     * Unlike the logging get overload, this uses the two-argument getCommontParams, logs nothing,
     * and always passes false for fastLogin.
     */
    public void getNoFastLogin(Context context, String url, Header[] headers,
                               RequestParams params, BaseHttpResponseHandler response) {
        ZCHttpUtils.get(context, url, headers, getCommontParams(context, params), false, response);
    }

    /**
     * Logs the URL and each header before delegating; null headers are allowed and only skip the
     * header log.
     */
    public void get(Context context, String url, Header[] headers,
                    RequestParams params, boolean fastLogin, BaseHttpResponseHandler response) {
        LogUtil.d("request", "url = " + url);

        if (headers != null) {
            for (Header header : headers) {
                LogUtil.d("request", "url header = " + header.toString() + "\n");
            }
        }

        ZCHttpUtils.get(context, url, headers, getCommontParams(context, params, url), fastLogin, response);
    }

    /**
     * Params go through untouched here, so a null params value reaches ZCHttpUtils.get as null.
     */
    public void getPlatform(Context context, String url, Header[] headers,
                            RequestParams params, boolean fastLogin, BaseHttpResponseHandler response) {
        ZCHttpUtils.get(context, url, headers, params, fastLogin, response);
    }

    /**
     * 缓存读取未启用，始终发起网络请求
     */
    @SuppressWarnings("deprecation")
    public void getCache(Context context, String url, Header[] headers,
                         RequestParams params, boolean fastLogin, BaseHttpResponseHandler response) {

        String responseString = null;

        if (!ZCStringUtil.isNullOrEmpty(responseString)) {
            if (response != null) {
                response.onFinish();
                response.onSuccess(200, (Header[]) null, responseString);
            }
        }

        get(context, url, headers, params, fastLogin, response);

    }

    public void getSync(Context context, String url, Header[] headers,
                        RequestParams params, boolean fastLogin, BaseHttpResponseHandler response) {

        ZCHttpUtils.getSync(context, url, headers, getCommontParams(context, params, url), fastLogin, response);
    }

    public void post(Context context, BaseRequest request, boolean fastLogin, BaseHttpResponseHandler response) {

        if (request == null) {
            return;
        }

        // The request's getContentType is passed as contentType; BaseRequest's default is "UTF-8",
        // which subclasses may override.
        post(context, request.getUrl(), request.getHeaders(), request.getParams(), request.getContentType(), fastLogin, response);
    }

    /**
     * Uses the two-argument getCommontParams; fastLogin is still taken from the caller and passed
     * through as given.
     */
    public void postNoFastLogin(Context context, String url, Header[] headers,
                                RequestParams params, String contentType, boolean fastLogin, BaseHttpResponseHandler response) {
        ZCHttpUtils.post(context, url, headers, getCommontParams(context, params), contentType, fastLogin, response);
    }

    public void post(Context context, String url, Header[] headers,
                     RequestParams params, String contentType, boolean fastLogin, BaseHttpResponseHandler response) {
        ZCHttpUtils.post(context, url, headers, getCommontParams(context, params, url), contentType, fastLogin, response);
    }


    public void postSync(Context context, String url, Header[] headers,
                         RequestParams params, String contentType, boolean fastLogin, BaseHttpResponseHandler response) {
        ZCHttpUtils.postSync(context, url, headers, getCommontParams(context, params, url), contentType, fastLogin, response);
    }

    /**
     * Returns the caller's params object itself, or a new empty RequestParams when it is null, so
     * downstream calls never receive null params.
     */
    public RequestParams getCommontParams(Context context, RequestParams params, String url) {
        if (params == null) {
            params = new RequestParams();
        }

        return getCommontParams(context, params);
    }

    public RequestParams getCommontParams(Context context, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        return params;
    }

    /**
     * Sends json with PUT as a UTF-8 StringEntity marked application/json. The extra Content-Type
     * header is added on the shared mAsyncHttpClient, not on this request's header array. An
     * UnsupportedEncodingException only prints a stack trace, and the handler then gets no
     * callback.
     */
    public static void putJSON(Context context, String url, Header[] headers,
                               String json, AsyncHttpResponseHandler responseHandler) {
        StringEntity entity;
        try {
            entity = new StringEntity(json, "UTF-8");
            ZCHttpUtils.mAsyncHttpClient.addHeader("Content-Type", "charset=utf-8");
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
            ZCHttpUtils.mAsyncHttpClient.put(context, url, headers, entity, "application/json", false, responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as putJSON, but uses POST and adds no client-level header. An encoding failure is
     * logged through LogUtil, and the handler gets no callback.
     */
    public static void postJSON(Context context, String url, Header[] headers,
                                String json, AsyncHttpResponseHandler responseHandler) {
        StringEntity entity;
        try {
            entity = new StringEntity(json, "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
            ZCHttpUtils.mAsyncHttpClient.post(context, url, headers, entity, "application/json", false, responseHandler);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the device SDK level as the string from Build.VERSION.SDK.
     */
    public static String getSys() {
        return Build.VERSION.SDK;
    }

    public static String getClientName() {
        return "android";
    }
}
