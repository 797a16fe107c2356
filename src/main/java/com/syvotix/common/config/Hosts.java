/*
 * Reads the setting on every call, so changing the system property takes effect on the next
 * request without rebuilding any client. url serves addresses used outside OkHttp, and interceptor
 * serves the OkHttp clients; both go through move.
 */
package com.syvotix.common.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The hosts the app calls, and the one setting that moves them all.
 * <p>
 * Setting: the system property {@value #SERVER_PROPERTY}, a base address such as
 * {@code http://127.0.0.1:8080}. Unset, every call goes to the code's own host; set, every call
 * (API, pay, iesapi, classroom, media) goes to that address instead, keeping its path, and the
 * request keeps its own host in the Host header so the server can tell the services apart.
 */
public final class Hosts {

    public static final String SERVER_PROPERTY = "syvotix.server";

    /**
     * The app's REST API (the old presenter.BasePresenter.mBaseUrl).
     */
    public static final String API = "https://api.example/";

    /**
     * Media host put in front of relative resource paths.
     */
    public static final String MEDIA = "https://media.example/";

    private Hosts() {
    }

    /**
     * The address the setting names, or null when it is unset or not an http(s) address.
     */
    @Nullable
    public static HttpUrl server() {
        String server = System.getProperty(SERVER_PROPERTY);
        // The value is trimmed first, so a value of only spaces parses to nothing and counts as
        // unset.
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server.trim());
    }

    /**
     * The url moved to the server when the setting is on; otherwise (or when it is not an
     * absolute http(s) url) the url as it is.
     */
    public static String url(String url) {
        HttpUrl server = server();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null or relative url, such as a path without a host, comes back unchanged.
        if (server == null || httpUrl == null) {
            return url;
        }
        return move(httpUrl, server).toString();
    }

    /**
     * OkHttp interceptor that moves every request to the server when the setting is on.
     */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl server = server();
            if (server == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            // The Host header drops a default port: https on 443 gives just the host, while 8443
            // gives "host:8443".
            String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
            return chain.proceed(request.newBuilder()
                    .url(move(url, server))
                    .header("Host", host)
                    .build());
        };
    }

    /**
     * Only the scheme, host and port change; the path and query stay. Any path in the setting
     * itself is dropped, so a server address ending in "/base" adds no "/base". When the setting
     * has no port, the scheme's default is used.
     */
    private static HttpUrl move(HttpUrl url, HttpUrl server) {
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }
}
