/*
 * Adapts the UniAuthHelper SDK to ISdkHelper. init stores the credentials in the inherited mAppId
 * and mAppKey fields and fetches the SDK instance. Each request method initializes that instance
 * with its own values before calling it. On resultCode "0", loginTokenImpl opens AspLoginActivity
 * with the phone, access code, operatorType "3" and the credentials, while verifyTokenImpl reports
 * the access code straight to AuthCallback. Replies are JSON strings whose resultData field holds
 * a nested JSON string.
 */
package com.obnolio.loginmobileauth.SdkHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obnolio.loginmobileauth.AspLoginActivity;
import com.obnolio.loginmobileauth.Utils.ActivityUtils;
import com.obnolio.loginmobileauth.Utils.AspLog;
import com.obnolio.loginmobileauth.Utils.AuthInitCallback;
import com.unicom.xiaowo.login.ResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;

import org.json.JSONObject;

public class CuccSdkHelper extends ISdkHelper
{
    /**
     * Kept from init to start AspLoginActivity with FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private UniAuthHelper uniAuthHelper;

    @Override
    public void init(Context context, String appId, String appKey)
    {
        this.mAppId = appId;
        this.mAppKey = appKey;
        this.context = context;

        uniAuthHelper = UniAuthHelper.getInstance(this.context);
    }

    @Override
    public void loginTokenImpl(final AuthCallback callback)
    {
        // The SDK is initialized again on every login call; the verify path passes 5000, 5000 and
        // 10000 instead.
        uniAuthHelper.init(3000, 3000, 6000, new AuthInitCallback());

        uniAuthHelper.getLoginPhone(mAppId, mAppKey, new ResultListener()
        {
            @Override
            public void onResult(String result)
            {
                // code stays 900009 unless resultCode is exactly "0". optString yields an empty
                // string when resultCode is missing, and that also counts as failure.
                int code = 900009;
                String resultCode = String.valueOf(code);
                // stays "error" when the result cannot be parsed
                String resultMsg = "error";

                String phone = null;
                String accessCode = null;

                try
                {
                    JSONObject resultObject = new JSONObject(result);
                    resultCode = resultObject.optString("resultCode");
                    resultMsg = resultObject.optString("resultMsg");

                    String resultData = resultObject.optString("resultData");
                    // resultData is optional; without it, accessCode and phone stay null.
                    if (!TextUtils.isEmpty(resultData))
                    {
                        JSONObject dataObject = new JSONObject(resultData);
                        accessCode = dataObject.optString("accessCode");
                        phone = dataObject.optString("mobile");
                    }
                    // Worked example:
                    // {"resultCode":"0","resultData":"{\"accessCode\":\"a\",\"mobile\":\"m\"}"}
                    // starts the activity with phone "m" and code "a", and the callback is not
                    // called.
                    if (TextUtils.equals("0", resultCode))
                    {
                        code = 0;

                        Intent intent = new Intent(context, AspLoginActivity.class);
                        intent.putExtra("secure_phone", phone);
                        intent.putExtra("accessCode", accessCode);
                        intent.putExtra("operatorType", "3");
                        intent.putExtra("appId", mAppId);
                        intent.putExtra("appKey", mAppKey);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else
                    {
                        // A failure passes 900009 along with any access code that was parsed.
                        callback.onAuthResult(900009, accessCode, "");
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    // A parse error reports the current code, which is 900009 unless the "0"
                    // branch was reached, together with any access code read before the failure.
                    callback.onAuthResult(code, accessCode, "");
                }

                // resultCode here is the SDK's string value, not the int handed to the callback.
                AspLog.i("CuccSdkHelper", "loginTokenImpl resultCode " + resultCode + " resultMsg " + resultMsg);
            }
        });
    }


    @Override
    public void verifyTokenImpl(final AuthCallback callback)
    {
        // Initialized with the verify path's own values before each access-code request.
        uniAuthHelper.init(5000, 5000, 10000, new AuthInitCallback());

        uniAuthHelper.getAccessCode(mAppId, mAppKey, new ResultListener()
        {
            @Override
            public void onResult(String result)
            {
                int code = 900009;
                String resultCode = String.valueOf(code);
                // stays "error" when the result cannot be parsed
                String resultMsg = "error";

                String accessCode = null;

                try
                {

                    JSONObject resultObject = new JSONObject(result);
                    resultCode = resultObject.optString("resultCode");
                    resultMsg = resultObject.optString("resultMsg");

                    String resultData = resultObject.optString("resultData");

                    if (!TextUtils.isEmpty(resultData))
                    {
                        JSONObject dataObject = new JSONObject(resultData);
                        accessCode = dataObject.optString("accessCode");
                    }
                    // Unlike loginTokenImpl, this path hands the access code to the callback for
                    // every reply it parses. Only resultCode "0" turns code into 0; any other
                    // value keeps 900009.
                    if (TextUtils.equals("0", resultCode))
                    {
                        code = 0;
                    }

                    callback.onAuthResult(code, accessCode, "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    callback.onAuthResult(code, accessCode, "");
                }

                AspLog.i("CuccSdkHelper", "verifyTokenImpl resultCode " + resultCode + " resultMsg " + resultMsg);

            }
        });
    }

    /**
     * Closes the view currently held by ActivityUtils, if there is one; any exception is printed
     * and logged instead of thrown.
     */
    public void dismissView()
    {
        try
        {
            ActivityUtils.ActivityView mView = ActivityUtils.getInstance().getView();
            if (mView == null)
            {
                return;
            }
            mView.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();

            AspLog.i("CuccSdkHelper", "");
        }
    }

}
