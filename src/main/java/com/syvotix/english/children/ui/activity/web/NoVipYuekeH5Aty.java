/*
 * Opens a page behind a single-sign-on login in a WebActivity screen with a bearer token header,
 * and lets the page hand a code to the clipboard through script. ssoStartActivityForResult wraps
 * the target in a login URL. startActivityForResult packs the URL, headers, title and fullscreen
 * flag into a Bundle and launches this activity. onCreate registers a js_callback bridge with one
 * WeChatOpen method.
 */
package com.syvotix.english.children.ui.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ClipboardUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NoVipYuekeH5Aty extends WebActivity {
    public static void ssoStartActivityForResult(Activity act, @NonNull String ssoBaseUrl, @NonNull String redirectUrl) {
        // Relative targets are prefixed with the base; the http prefix test also matches https.
        if (!redirectUrl.startsWith("http")) {
            redirectUrl = ssoBaseUrl + redirectUrl;
        }
        try {
            // Encoding keeps the whole target inside one query value: base B with /a?b=1 becomes
            // B/sso/login.aspx?RedirecUrl=B%2Fa%3Fb%3D1. If encoding throws, the unencoded target
            // is used without the login wrapper.
            redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
            redirectUrl = ssoBaseUrl + "/sso/login.aspx?RedirecUrl=" + redirectUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> header = new HashMap<>();
        // The header map is always non-empty here, so KEY_HEADERS is always written.
        String token = "Bearer " + AppUserInfo.getToken();
        header.put("token", token);
        // The title stays null and fullscreen stays off for SSO pages.
        startActivityForResult(act, header, redirectUrl,null,false);
    }

    /**
     * "KEY_HEADERS" holds the header map as a JSON string and is omitted when the map is empty.
     * With a non-null act, the result returns there under request code `CODE_REQUEST`.
     */
    protected static void startActivityForResult(Activity act, Map<String,String> header, @NonNull String url, String title, boolean isFullscreen) {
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
            ActivityUtils.startActivity(bundle, NoVipYuekeH5Aty.class);
        } else {
            ActivityUtils.startActivityForResult(bundle, act, NoVipYuekeH5Aty.class, CODE_REQUEST);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addJavascriptInterface(new IJsInterfaceAndName() {
            @Override
            public Object getJsInterface() {
                return new Object() {
                    @JavascriptInterface
                    public void WeChatOpen(String WechatOfficialAccounts) {
                        WechatOfficialAccounts wechatBean = null;
                        try {
                            // Bad JSON is logged and leaves wechatBean null, so nothing happens. A
                            // null or empty wechatCode only produces a showOnDebug toast.
                            wechatBean = GsonUtils.fromJson(WechatOfficialAccounts, WechatOfficialAccounts.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (wechatBean != null) {
                            if (TextUtils.isEmpty(wechatBean.wechatCode)) {
                                ToastUtils.showOnDebug("微信号为空");
                            } else {
                                String copyTxt = wechatBean.wechatCode;
                                ClipboardUtils.copyText(copyTxt);
                                ToastUtils.show("复制成功:\n" + copyTxt);
                                AtyUtils.startWechat();
                            }
                        }
                    }
                    // This is the Gson target and holds only the wechatCode field, so any other
                    // JSON fields are ignored.
                    class WechatOfficialAccounts {
                        String wechatCode;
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
