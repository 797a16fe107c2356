/*
 * Adapts the CtAuth SDK to ISdkHelper. init hands the credentials and a logger to the SDK and
 * keeps the Context. When a pre-login in loginTokenImpl yields an access code, it opens
 * AspLoginActivity with the phone number and code instead of calling back. verifyTokenImpl returns
 * the access code directly through AuthCallback. Both requests parse a JSON string with an int
 * "result" and a nested "data" string, and map failures to 900005, 900100 or 900010.
 */
package com.obnolio.loginmobileauth.SdkHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.obnolio.loginmobileauth.AspLoginActivity;
import com.obnolio.loginmobileauth.Utils.ActivityUtils;
import com.obnolio.loginmobileauth.Utils.AspLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CtccSdkHelper extends ISdkHelper
{

    /**
     * Kept from init to start AspLoginActivity; FLAG_ACTIVITY_NEW_TASK is set there so
     * startActivity also works when this is not an Activity context.
     */
    private Context context;

    @Override
    public void init(Context context, String appId, String appKey)
    {
        this.context = context;

        // The SDK's debug, info and warn traces all go to AspLog at info level, and warn drops its
        // Throwable.
        CtAuth.getInstance().init(context, appId, appKey, new TraceLogger()
        {
            @Override
            public void debug(String s, String s1)
            {
                AspLog.i("CtccSdkHelper", "" + s + s1);
            }

            @Override
            public void info(String s, String s1)
            {
                AspLog.i("CtccSdkHelper", "" + s + s1);
            }

            @Override
            public void warn(String s, String s1, Throwable throwable)
            {
                AspLog.i("CtccSdkHelper", "" + s + s1);
            }
        });

    }

    @Override
    public void loginTokenImpl(final AuthCallback callback)
    {
        CtSetting ctSetting = new CtSetting(3000, 3000, 10 * 1000);
        CtAuth.getInstance().requestPreLogin(ctSetting, new ResultListener()
        {
            @Override
            public void onResult(String result)
            {
                // Starts as 900010 and keeps that value unless the reply has both "result" and
                // "data"; only then does it take the SDK's result.
                int mResult = 900010;

                if (!TextUtils.isEmpty(result))
                {
                    try
                    {
                        JSONObject resultObj = new JSONObject(result);
                        String data = null;
                        if (resultObj.has("result") && resultObj.has("data"))
                        {
                            mResult = resultObj.optInt("result");
                            data = resultObj.optString("data");
                        }

                        // Worked example:
                        // {"result":0,"data":"{\"accessCode\":\"a\",\"number\":\"n\"}"} takes this
                        // branch and opens the activity. A result of 0 with empty data, or a reply
                        // missing "data" so that mResult is still 900010, goes to the else branch
                        // and reports 900100.
                        if (mResult == 0 && !TextUtils.isEmpty(data))
                        {
                            mResult = 0;
                            JSONObject childData = new JSONObject(data);
                            String accessCode = null, phone = null;
                            // The activity is only started when the nested data contains
                            // accessCode; number is read alongside it without a check of its own.
                            if (childData.has("accessCode"))
                            {
                                accessCode = childData.optString("accessCode");
                                phone = childData.optString("number");

                                // On this path the callback is not called; the phone, the access
                                // code and operatorType "2" travel to AspLoginActivity as extras.
                                Intent intent = new Intent(context, AspLoginActivity.class);
                                intent.putExtra("secure_phone", phone);
                                intent.putExtra("accessCode", accessCode);
                                intent.putExtra("operatorType", "2");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        else
                        {
                            // -8100 maps to 900005, and every other result that does not reach the
                            // success branch maps to 900100.
                            if (mResult == -8100)
                            {
                                callback.onAuthResult(900005, null, "");
                            }
                            else
                            {
                                callback.onAuthResult(900100, null, "");
                            }
                        }
                        AspLog.i("CtccSdkHelper", "ctcc requestPreLogin ---> result : " + mResult);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A JSONException reports the current mResult. That is 900010 if the outer
                        // reply failed to parse, or 0 if only the nested data failed.
                        callback.onAuthResult(mResult, null, "");
                    }
                }
                else
                {
                    // An empty or null reply reports 900010 on this path.
                    callback.onAuthResult(900010, null, "");
                }
            }
        });
    }

    @Override
    public void verifyTokenImpl(final AuthCallback callback)
    {
        CtSetting ctSetting = new CtSetting(3000, 3000, 10 * 1000);
        // Unlike the pre-login, only "result" is required here; "data" is read when present.
        CtAuth.getInstance().requestVerification(ctSetting, new ResultListener()
        {
            @Override
            public void onResult(String s)
            {
                if (!TextUtils.isEmpty(s))
                {
                    String data = null;
                    int mResult = 900010;

                    try
                    {
                        JSONObject resultObj = new JSONObject(s);
                        if (resultObj.has("result"))
                        {
                            mResult = resultObj.optInt("result");
                            if (resultObj.has("data"))
                            {
                                data = resultObj.optString("data");
                            }
                        }

                        // A result of 0 delivers the nested accessCode as the token with code 0.
                        if (mResult == 0)
                        {
                            mResult = 0;
                            JSONObject childData = new JSONObject(data);
                            String accessCode = null;
                            if (childData.has("accessCode"))
                            {
                                accessCode = childData.optString("accessCode");
                                callback.onAuthResult(0, accessCode, "");
                            }

                        }
                        else
                        {
                            if (mResult == -8100)
                            {
                                callback.onAuthResult(900005, null, "");
                            }
                            else
                            {
                                callback.onAuthResult(900100, null, "");
                            }
                        }
                        AspLog.i("CtccSdkHelper", "ctcc requestVerification ---> result : " + mResult);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        callback.onAuthResult(mResult, null, "");
                    }

                }
                else
                {
                    // An empty reply reports 900100 here, not the 900010 used by loginTokenImpl.
                    callback.onAuthResult(900100, null, "");
                }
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

            AspLog.i("CtccSdkHelper", "");
        }
    }
}
