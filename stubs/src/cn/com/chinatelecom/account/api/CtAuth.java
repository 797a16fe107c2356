// Stand-in for China Telecom's one-key login SDK cn.com.chinatelecom.account.api.CtAuth, a sign-in service: the number of
// this device's SIM is the System property "onekey.phone" (e.g. -Donekey.phone=18900189000). When it is set, requestPreLogin
// and requestVerification answer {"result":0,"data":{"accessCode":"onekey-CT-<number>-<random>","number":"189****9000"}}
// (the number is in the access code so the backend stand-in can read it back, as the carrier's exchange would); when it is
// not set they answer result -8100 (no network of this carrier), as a device without a China Telecom data connection does.
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CtAuth {
    private static final String TAG = "CtAuth";
    private static final String PHONE_PROPERTY = "onekey.phone";
    private static CtAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TraceLogger logger;

    private CtAuth() {
    }

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey, TraceLogger logger) {
        // Only the logger is kept. The context, appId and appKey are ignored, unlike China
        // Telecom's SDK, which uses the app's id and key to identify it to the carrier.
        this.logger = logger;
    }

    /** Fetches the masked number and an access code for one-key login. */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        answer("requestPreLogin", setting, listener, true);
    }

    /** Fetches an access code the server checks against the number the user typed. */
    public void requestVerification(CtSetting setting, ResultListener listener) {
        answer("requestVerification", setting, listener, false);
    }

    /**
     * The CtSetting is only written to the log. Its timeouts have no effect here, unlike the SDK,
     * which applies them to its request to the carrier.
     */
    private void answer(String request, CtSetting setting, ResultListener listener, boolean withNumber) {
        String phone = System.getProperty(PHONE_PROPERTY);
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(phone)) {
                result.put("result", -8100);
                result.put("msg", "未检测到电信移动数据网络");
            } else {
                JSONObject data = new JSONObject();
                data.put("accessCode", "onekey-CT-" + phone + "-" + UUID.randomUUID().toString().replace("-", ""));
                if (withNumber) {
                    data.put("number", mask(phone));
                }
                result.put("result", 0);
                result.put("msg", "success");
                result.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (logger != null) {
            logger.info(TAG, request + " " + setting + ": " + result);
        }
        String answer = result.toString();
        mainHandler.post(() -> listener.onResult(answer));
    }

    private static String mask(String phone) {
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
