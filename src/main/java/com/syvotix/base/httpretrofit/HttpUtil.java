/*
 * Sends form posts to full urls. postURLsomeip first lets a CallBackForRetrofitChild refuse the
 * request, then tells the configured net listener about the params. It then swaps the url's start
 * in test mode and enqueues the call on a client that getService builds once and shares. The
 * answer reaches the given Callback asynchronously.
 */
package com.syvotix.base.httpretrofit;

import android.support.annotation.NonNull;

import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.calls.PostURLsomeipService;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.syvotix.common.config.Hosts;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: posts key--value params to a full url and hands the answer to a retrofit Callback.
 */
public class HttpUtil {

    private static PostURLsomeipService sService;

    /**
     * Synchronized, so two first calls on different threads still build only one service. The
     * timeout is read only here, so changing ConfigsForHttpretrofitSDK.timeoutSecond later does
     * not affect this client.
     */
    private static synchronized PostURLsomeipService getService() {
        if (sService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(ConfigsForHttpretrofitSDK.timeoutSecond, TimeUnit.SECONDS)
                    .readTimeout(ConfigsForHttpretrofitSDK.timeoutSecond, TimeUnit.SECONDS)
                    .writeTimeout(ConfigsForHttpretrofitSDK.timeoutSecond, TimeUnit.SECONDS)
                    .addInterceptor(Hosts.interceptor())
                    .build();
            // Every call passes its full url, so the base url is never used as such.
            sService = new Retrofit.Builder()
                    .baseUrl(Hosts.API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(PostURLsomeipService.class);
        }
        return sService;
    }

    /**
     * POST 表单
     *
     * @param url      完整接口地址
     * @param params   参数, value 为 String
     * @param callback 回调, 一般为 {@link CallBackForRetrofitChild}
     */
    @SuppressWarnings("unchecked")
    public static void postURLsomeip(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        // A refused request ends here with cantRequest: the listener is not told and nothing is
        // sent.
        if (callback instanceof CallBackForRetrofitChild && !((CallBackForRetrofitChild) callback).canRequest()) {
            ((CallBackForRetrofitChild) callback).cantRequest();
            return;
        }
        if (ConfigsForHttpretrofitSDK.netListener != null) {
            ConfigsForHttpretrofitSDK.netListener.onNetBefore(params);
        }
        // enqueue returns at once; on Android, Retrofit calls the callback on the main thread.
        getService().post(testUrl(url), params).enqueue(callback);
    }

    /**
     * 测试模式下, 按 ConfigsForHttpretrofitSDK 的替换表换掉 url 开头的正式地址
     */
    private static String testUrl(String url) {
        Hashtable<String, String> ips = ConfigsForHttpretrofitSDK.getFormalAndTestIPs();
        if (!ConfigsCommon.isOpenWhenTest || ips == null) {
            return url;
        }
        // The first key in the table's iteration order that prefixes the url wins. With key K and
        // value V, K + "api/x" becomes V + "api/x". A url that matches no key is kept as it is.
        for (Map.Entry<String, String> entry : ips.entrySet()) {
            if (url.startsWith(entry.getKey())) {
                return entry.getValue() + url.substring(entry.getKey().length());
            }
        }
        return url;
    }
}
