// Stand-in for China Unicom's one-key login SDK com.unicom.xiaowo.login.UniAuthHelper, a sign-in service: the number of
// this device's SIM is the System property "onekey.phone" (e.g. -Donekey.phone=18600186000). When it is set, getLoginPhone
// and getAccessCode answer {"resultCode":"0","resultData":{"accessCode":"onekey-CU-<number>-<random>","mobile":"186****6000"}}
// (the number is in the access code so the backend stand-in can read it back, as the carrier's exchange would); when it is
// not set they answer resultCode "1" (no network of this carrier), as a device without a China Unicom data connection does.
package com.unicom.xiaowo.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UniAuthHelper {
    private static final String PHONE_PROPERTY = "onekey.phone";
    private static UniAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UniAuthHelper() {
    }

    public static synchronized UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UniAuthHelper();
        }
        return instance;
    }

    /** Sets the request timeouts; the stand-in answers at once, so it only reports that it is ready. */
    public void init(int connectTimeout, int readTimeout, int totalTimeout, ResultListener callback) {
        if (callback != null) {
            String ready = json("0", "初始化成功", null);
            mainHandler.post(() -> callback.onResult(ready));
        }
    }

    /** Fetches the masked number and an access code for one-key login. */
    public void getLoginPhone(String appId, String appKey, ResultListener listener) {
        answer(listener, true);
    }

    /** Fetches an access code the server checks against the number the user typed. */
    public void getAccessCode(String appId, String appKey, ResultListener listener) {
        answer(listener, false);
    }

    private void answer(ResultListener listener, boolean withNumber) {
        String phone = System.getProperty(PHONE_PROPERTY);
        String result;
        if (TextUtils.isEmpty(phone)) {
            result = json("1", "未检测到联通移动数据网络", null);
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("accessCode", "onekey-CU-" + phone + "-" + UUID.randomUUID().toString().replace("-", ""));
                if (withNumber) {
                    data.put("mobile", mask(phone));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result = json("0", "成功", data);
        }
        mainHandler.post(() -> listener.onResult(result));
    }

    private static String json(String code, String message, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", code);
            result.put("resultMsg", message);
            if (data != null) {
                result.put("resultData", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    private static String mask(String phone) {
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
