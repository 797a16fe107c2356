/*
 * Opens a page behind a single-sign-on login in a WebActivity screen, sending a bearer token
 * header, and lets the page close the screen through script. ssoStartActivity and
 * ssoStartActivityForResult build a login URL that wraps the target address.
 * startActivityForResult then packs the URL, headers, title and fullscreen flag into a Bundle and
 * launches this activity. onCreate registers a js_callback bridge whose GoClose calls trigger
 * onBackPressed.
 */
package com.syvotix.english.children.ui.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyCourseDelayH5Aty extends WebActivity {
    public static void ssoStartActivity(@NonNull String ssoBaseUrl, @NonNull String redirectUrl) {
        ssoStartActivityForResult(null, ssoBaseUrl, redirectUrl);
    }

    public static void ssoStartActivityForResult(Activity act, @NonNull String ssoBaseUrl, @NonNull String redirectUrl) {
        // Relative targets are prefixed with the base, and the http prefix test also accepts https
        // addresses.
        if (!redirectUrl.startsWith("http")) {
            redirectUrl = ssoBaseUrl + redirectUrl;
        }
        try {
            // The full target is percent-encoded so that it survives as one query value. Example:
            // base B and redirect /x?y=1 give B/x?y=1, which encodes to B%2Fx%3Fy%3D1 and becomes
            // B/sso/login.aspx?RedirecUrl=B%2Fx%3Fy%3D1.
            redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
            redirectUrl = ssoBaseUrl + "/sso/login.aspx?RedirecUrl=" + redirectUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> header = new HashMap<>();
        // The map is never empty here, so the token always travels in the KEY_HEADERS extra.
        String token = "Bearer " + AppUserInfo.getToken();
        header.put("token", token);
        // The title is left null and fullscreen is off for these pages.
        startActivityForResult(act, header, redirectUrl, null, false);
    }

    /**
     * Headers are stored only when non-empty, as a JSON object string under "KEY_HEADERS". A null
     * act starts normally; otherwise the result returns to act with request code `CODE_REQUEST`.
     */
    protected static void startActivityForResult(Activity act, Map<String, String> header, @NonNull String url, String title, boolean isFullscreen) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        if (header != null && !header.isEmpty()) {
            Gson gson = new Gson();
            String headers = gson.toJson(header);
            bundle.putString("KEY_HEADERS", headers);
        }
        bundle.putString("KEY_TITLE", title);
        bundle.putBoolean("KEY_FULL_SCREEN", isFullscreen);
        if (act == null) {
            ActivityUtils.startActivity(bundle, MyCourseDelayH5Aty.class);
        } else {
            ActivityUtils.startActivityForResult(bundle, act, MyCourseDelayH5Aty.class, CODE_REQUEST);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge is registered after super.onCreate, under the name js_callback.
        addJavascriptInterface(new IJsInterfaceAndName() {
            @Override
            public Object getJsInterface() {
                return new Object() {
                    @JavascriptInterface
                    public void GoClose() {
                        // Bridge calls arrive off the UI thread, so posting through the WebView
                        // runs onBackPressed on the main thread after 50 ms. When there is no
                        // WebView, the call is ignored.
                        if (null != webView) {
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 50);
                        }
                    }

                    @JavascriptInterface
                    public void GoClose(String toClose) {
                        if (null != webView) {
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 50);
                        }
                    }
                };
            }

            @Override
            public String getName() {
                return "js_callback";
            }
        });
    }
}
