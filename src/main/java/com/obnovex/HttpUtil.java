/*
 * Static helpers for form POSTs to one API host. Each public method prepends its area's path
 * segment and goes through postURLIPiesapi, which adds the host root and hands off to the
 * inherited postURLsomeip. For example, postURLVisit("Log", ...) posts to the host root followed
 * by api/Visit/Log.
 */
package com.obnovex;

import android.support.annotation.NonNull;

import java.util.HashMap;

import retrofit2.Callback;

public class HttpUtil extends com.syvotix.base.httpretrofit.HttpUtil {
    /**
     * Parameters and callback pass through unchanged; only the path is built here.
     */
    public static void postURLcommon(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Common/" + url, params, callback);
    }

    public static void postURLWaijiao(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Waijiao/" + url, params, callback);
    }

    /**
     * The only place the host root is set, so all area helpers change together; url must not start
     * with a slash, or the path gets a double slash.
     */
    private static void postURLIPiesapi(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLsomeip("https://iesapi.eduservice.example/" + url, params, callback);
    }

    public static void postURLPrimarySchool(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/PrimarySchool/" + url, params, callback);
    }

    public static void postURLRainbowClass(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/RainbowClass/" + url, params, callback);
    }

    public static void postURLVest(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Vest/" + url, params, callback);
    }

    public static void postURLVisit(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Visit/" + url, params, callback);
    }

    public static void postURLVersion(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Version/" + url, params, callback);
    }


    /**
     * The segment for this helper is KouYuXiu, the same as S.apiKYX.
     */
    public static void postURLKYX(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/KouYuXiu/" + url, params, callback);
    }

    public static void postURLTest(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback) {
        postURLIPiesapi("api/Test/" + url, params, callback);
    }
}
