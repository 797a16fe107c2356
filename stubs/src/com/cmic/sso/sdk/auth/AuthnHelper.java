// Stand-in for China Mobile's one-key login SDK com.cmic.sso.sdk.auth.AuthnHelper, a sign-in service: the number of this
// device's SIM is the System property "onekey.phone" (e.g. -Donekey.phone=13800138000). When it is set, loginAuth and
// mobileAuth answer resultCode 103000 with token "onekey-CM-<number>-<random>" (the number is in the token so the backend
// stand-in can read it back, as the carrier's token exchange would); when it is not set they answer 200022 (no network
// of this carrier), as a device without a China Mobile data connection does. No authorization page is shown.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthnHelper {
    private static final String TAG = "AuthnHelper";
    private static final String PHONE_PROPERTY = "onekey.phone";
    private static AuthnHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> registeredViews = new HashMap<>();
    private boolean debugMode;
    private boolean smsAuthOn;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void SMSAuthOn(boolean on) {
        this.smsAuthOn = on;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        registeredViews.put(key, config);
    }

    /** Clears the number fetched ahead of a login; the stand-in fetches none ahead. */
    public void delScrip() {
    }

    /** One-key login: a token for this device's number. */
    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        answer("loginAuth", listener, requestCode);
    }

    /** Number check: a token the server compares with the number the user typed. */
    public void mobileAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        answer("mobileAuth", listener, requestCode);
    }

    /** Closes the authorization page; the stand-in opens none. */
    public void quitAuthActivity() {
    }

    /** Closes the SMS login page; the stand-in opens none. */
    public void quitSmsActivity() {
    }

    private void answer(String request, TokenListener listener, int requestCode) {
        String phone = System.getProperty(PHONE_PROPERTY);
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(phone)) {
                result.put("resultCode", "200022");
                result.put("desc", "无网络");
            } else {
                result.put("resultCode", "103000");
                result.put("desc", "成功");
                result.put("token", "onekey-CM-" + phone + "-" + UUID.randomUUID().toString().replace("-", ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (debugMode) {
            Log.d(TAG, request + " (sms " + smsAuthOn + ", " + registeredViews.size() + " views): " + result);
        }
        mainHandler.post(() -> listener.onGetTokenComplete(requestCode, result));
    }
}
