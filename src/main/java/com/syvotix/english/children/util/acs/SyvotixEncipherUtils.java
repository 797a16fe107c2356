/*
 * Builds the parameters shared by every request and signs them, and AES-enciphers sensitive text.
 * encryptParameter changes the caller's map in place. UrlUtils.addPublicParams also relies on it
 * to fill the public parameters of web-view urls.
 */
package com.syvotix.english.children.util.acs;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.common.util.DesUtil;
import com.syvotix.english.children.app.AppUserInfo;
import com.blankj.utilcode.util.AppUtils;

import java.util.Map;

/**
 * 请求参数加密
 */
public class SyvotixEncipherUtils {

    public static final String KEY_TOKEN = "Token";
    public static final String KEY_UID = "UID";
    public static final String KEY_PLATFORM = "Platform";
    public static final String KEY_APP_VERSION = "AppVersion";
    public static final String PLATFORM = "Android";

    /**
     * Adds to the map, in place, the parameters every call carries: Token (when logged in), UID,
     * Platform, AppVersion (version code), TimeStamp (seconds) and last Sign, the signature of all
     * of them (see URLUtils.sign). Every parameter of the call must be in the map before this.
     */
    @SuppressWarnings("unchecked")
    public static void encryptParameter(Map params) {
        String token = AppUserInfo.getToken();
        // A visitor with no token gets no Token key at all, rather than an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put(KEY_TOKEN, token);
        }
        params.put(KEY_UID, String.valueOf(AppUserInfo.getUID()));
        params.put(KEY_PLATFORM, PLATFORM);
        params.put(KEY_APP_VERSION, String.valueOf(AppUtils.getAppVersionCode()));
        // Whole seconds, with the remainder dropped: 123456 ms becomes "123".
        params.put(URLUtils.KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        // Computed last, over the map as it stands at this point, so a key added to the map after
        // this call is not covered by the Sign.
        params.put(URLUtils.KEY_SIGN, URLUtils.sign(params));
    }

    /**
     * AES 加密 (Base64), for phone numbers and passwords.
     */
    public static String encipherAES(String text) {
        // A null text is turned into the empty string, so DesUtil never receives null.
        return DesUtil.encipherAES2Base64(text == null ? "" : text);
    }
}
