/*
 * Builds the app's OkHttpClient: fixed 20-second timeouts and a chain of application interceptors
 * that may move a call to another host, may rewrite its query with the public parameters, and
 * finally pass through Hosts.interceptor().
 */
package com.syvotix.english.children.net;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttpClient of the app's calls
 */
public class OkHttpClientInfo {

    /**
     * Header naming another host for one call, e.g. {@code @Headers("KEY_BASE_URL:https://pay.example")}.
     */
    public static final String KEY_BASE_URL = "KEY_BASE_URL";

    public static final long TIMEOUT_SECONDS = 20;

    /**
     * @param isAddParam whether the public parameters (SyvotixEncipherUtils.encryptParameter) are
     *                   added to the query of every request
     */
    public static OkHttpClient getSyvotixClient(boolean isAddParam) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(baseUrlInterceptor());
        if (isAddParam) {
            builder.addInterceptor(publicParamsInterceptor());
        }
        // Application interceptors run in the order added, so Hosts.interceptor() sees the URL
        // after the host switch and the parameter rewrite.
        return builder.addInterceptor(Hosts.interceptor()).build();
    }

    /**
     * Sends a call whose request carries the KEY_BASE_URL header to the host that header names.
     */
    private static Interceptor baseUrlInterceptor() {
        return chain -> {
            Request request = chain.request();
            List<String> head = request.headers(KEY_BASE_URL);
            if (head.isEmpty()) {
                return chain.proceed(request);
            }
            // A malformed header value parses to null; the header is still removed and the request
            // keeps its URL.
            HttpUrl newBaseUrl = HttpUrl.parse(head.get(0).trim());
            Request.Builder builder = request.newBuilder().removeHeader(KEY_BASE_URL);
            if (newBaseUrl != null) {
                // Only scheme, host and port change; path and query stay. A header with no port
                // gets the scheme's default, e.g. 80 for http.
                builder.url(request.url().newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build());
            }
            return chain.proceed(builder.build());
        };
    }

    private static Interceptor publicParamsInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Each name maps to its first value only; for a repeated name the later
            // setQueryParameter leaves just that one.
            Map<String, String> params = new HashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            SyvotixEncipherUtils.encryptParameter(params);
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // setQueryParameter replaces the values of an existing name; names the map no
                // longer holds still stay in the URL, because the builder started from it.
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
            return chain.proceed(request.newBuilder().url(builder.build()).build());
        };
    }
}
