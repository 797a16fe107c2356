/*
 * Builds one shared Retrofit instance on the first getInstance call and hands out service proxies
 * from it. The OkHttp client runs a base-URL rewrite first, then the Hosts interceptor, then
 * logging, so the log shows the request as those earlier steps left it. setDebug and setLoggable
 * only affect the client if called before the first getInstance, because the client and base URL
 * are built once in the constructor.
 */
package com.syvotix.roomlib.retrofit;

import com.syvotix.roomlib.extra.LogUtils;
import com.syvotix.roomlib.retrofit.logging.Level;
import com.syvotix.roomlib.retrofit.logging.LoggingInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Desc: 单例初始化retrofit
 */
public class RetrofitManager {

    public final static String TAG = "RetrofitManager";
    /**
     * Static and set in initRetrofit; createReq reads it, so it is non-null once getInstance has
     * returned.
     */
    public static Retrofit mRetrofit;
    public static final String KEY_BASE_URL = "KEY_BASE_URL";
    private LoggingInterceptor loggingInterceptor;

    private static RetrofitManager mRetrofitManager;
    /**
     * Applied separately to connect, write and read, so each phase may take up to 8 seconds.
     */
    public final int timeout = 8;
    public static Boolean debug = false;
    public static Boolean logPrint = false;
    public static final String BASE_URL = "http://192.168.74.57:12000/";
    public static final String BASE_URL_FORMAL = "http://classroom-api.example/";
    /**
     * Computed when the class loads, while debug is still false, so it starts as BASE_URL_FORMAL;
     * setDebug keeps it in step afterwards.
     */
    public static String BASE_URL_ = debug ? BASE_URL : BASE_URL_FORMAL;


    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        BASE_URL_ = debug ? BASE_URL : BASE_URL_FORMAL;
    }

    public static void setLoggable(boolean isDebug) {
        logPrint = isDebug;
        // Also pushes the flag straight into LoggingInterceptor, while logPrint itself is read
        // only when the client is built.
        LoggingInterceptor.setIsDebug(logPrint);
    }

    private RetrofitManager() {
        initRetrofit();
    }

    private void initRetrofit() {
        loggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(logPrint) //需要开启日志的时候传true
                .setLevel(Level.BASIC)
                .log(4) // android.util.Log.INFO
                .request("requestlog")
                .response("responselog")
                .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl oldUrl = request.url();
                        Request.Builder builder1 = request.newBuilder();
                        List<String> head = request.headers(KEY_BASE_URL);
                        // Only the first header value is used; a request without the header passes
                        // through untouched.
                        if (head != null && head.size() > 0) {//有配置就动态修改url
                            // Removed so the marker header is not sent to the server.
                            builder1.removeHeader(KEY_BASE_URL);
                            // The value must be a full URL with a scheme, since HttpUrl.parse has
                            // to yield a non-null result here.
                            HttpUrl newBaseUrl = HttpUrl.parse(head.get(0));
                            // Only scheme and host change; path and query stay as they were, and
                            // the port is not taken from the header.
                            HttpUrl newUrl = oldUrl.newBuilder()
                                    .scheme(newBaseUrl.scheme())
                                    .host(newBaseUrl.host()).build();
                            LogUtils.e("intercept", oldUrl.scheme() + "://" + oldUrl.host() + " --base_url已修改为--> " + newBaseUrl.scheme() + "://" + newBaseUrl.host());
                            return chain.proceed(builder1.url(newUrl).build());
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(com.syvotix.common.config.Hosts.interceptor())
                .addInterceptor(loggingInterceptor);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(debug ? BASE_URL : BASE_URL_FORMAL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }


    /**
     * 单例模式实现以及Retrofit初始化
     *
     * @return instance
     */
    public synchronized static RetrofitManager getInstance() {
        // Checked under the class lock from the synchronized modifier, so concurrent first calls
        // build only one manager.
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager();
        }
        return mRetrofitManager;
    }

    /**
     * 生成请求接口
     *
     * @param <T>   泛型
     */
    public <T> T createReq(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
