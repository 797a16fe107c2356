package com.obnolio.loginmobileauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obnolio.loginmobileauth.SdkHelper.AuthCallback;
import com.obnolio.loginmobileauth.SdkHelper.CmccSdkHelper;
import com.obnolio.loginmobileauth.SdkHelper.CtccSdkHelper;
import com.obnolio.loginmobileauth.SdkHelper.CuccSdkHelper;
import com.obnolio.loginmobileauth.SdkHelper.ISdkHelper;
import com.obnolio.loginmobileauth.Utils.AspLog;
import com.obnolio.loginmobileauth.Utils.CustomViewConfig;
import com.obnolio.loginmobileauth.View.UIConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 三网一键登录：按 SIM 卡的运营商选移动、电信或联通的 SdkHelper 取号，认不出运营商时依次试三家，
 * 直到有一家取到号。结果交给 AuthCallback，成功时 getOperatorType() 是取到号的运营商（服务端 FlashTest_Login
 * 的 operatorType：1 移动，2 电信，3 联通）。
 * appId / appKey 取自清单的 meta-data CMCC_APP_ID、CMCC_APP_KEY、CTCC_…、CUCC_…，没有时为空串。
 */
public class MergeAuthHelper
{
    public static final String OPERATOR_CMCC = "1";
    public static final String OPERATOR_CTCC = "2";
    public static final String OPERATOR_CUCC = "3";

    /** 用户在授权页返回 */
    public static final int CODE_USER_CANCEL = 900014;
    /** 用户在授权页选了其他方式登录 */
    public static final int CODE_SWITCH_OTHER = 900015;

    private static MergeAuthHelper instance;

    private Context context;
    private UIConfig authUIConfig = new UIConfig();
    // 加在移动授权页上的自定义控件（key → 配置）；本应用不加，CmccSdkHelper 见空即跳过
    private final HashMap<String, CustomViewConfig> customViewConfigList = new HashMap<>();
    private final HashMap<String, ISdkHelper> sdkHelpers = new HashMap<>();
    private ISdkHelper currentHelper;
    private String operatorType;
    private AuthCallback callback;

    public static synchronized MergeAuthHelper getInstance()
    {
        if (instance == null)
        {
            instance = new MergeAuthHelper();
        }
        return instance;
    }

    public void init(Context context, UIConfig config)
    {
        this.context = context.getApplicationContext();
        if (config != null)
        {
            this.authUIConfig = config;
        }
        // 各家 SdkHelper 在创建时读取 context 和授权页配置，重新 init 后按新的重建
        sdkHelpers.clear();
    }

    public UIConfig getAuthUIConfig()
    {
        return authUIConfig;
    }

    public HashMap<String, CustomViewConfig> getCustomViewConfigList()
    {
        return customViewConfigList;
    }

    /** 最近一次取号所用的运营商 */
    public String getOperatorType()
    {
        return operatorType;
    }

    /**
     * 一键登录取号。移动 SDK 直接回调；电信、联通先取号再打开 AspLoginActivity，用户在那里点登录后回调。
     */
    public void loginAuth(AuthCallback callback)
    {
        if (context == null)
        {
            throw new IllegalStateException("MergeAuthHelper.init first");
        }
        this.callback = callback;
        loginWith(operatorsToTry(), 0);
    }

    /** 关掉还开着的授权页 */
    public void quitAuthPage()
    {
        if (currentHelper instanceof CmccSdkHelper)
        {
            ((CmccSdkHelper) currentHelper).quitAuthPage();
        }
        else if (currentHelper instanceof CtccSdkHelper)
        {
            ((CtccSdkHelper) currentHelper).dismissView();
        }
        else if (currentHelper instanceof CuccSdkHelper)
        {
            ((CuccSdkHelper) currentHelper).dismissView();
        }
    }

    /** 授权页（AspLoginActivity）上的结果：登录（0 和 accessCode）、返回或其他方式登录 */
    void onAuthPageResult(int code, String token)
    {
        deliver(code, token, "");
    }

    private void loginWith(final List<String> operators, final int index)
    {
        final String type = operators.get(index);
        currentHelper = helperOf(type);
        operatorType = type;
        currentHelper.loginTokenImpl(new AuthCallback()
        {
            @Override
            public void onAuthResult(int code, String token, String msg)
            {
                AspLog.i("MergeAuthHelper", "operator " + type + " resultCode " + code);
                // 没有这家的网络时试下一家；用户在授权页上的操作不再换
                if (code != 0 && code != CODE_USER_CANCEL && code != CODE_SWITCH_OTHER && index + 1 < operators.size())
                {
                    loginWith(operators, index + 1);
                    return;
                }
                deliver(code, token, msg);
            }
        });
    }

    private void deliver(int code, String token, String msg)
    {
        AuthCallback callback = this.callback;
        if (callback == null)
        {
            return;
        }
        this.callback = null;
        callback.onAuthResult(code, token, msg);
    }

    private ISdkHelper helperOf(String type)
    {
        ISdkHelper helper = sdkHelpers.get(type);
        if (helper == null)
        {
            String prefix;
            if (OPERATOR_CMCC.equals(type))
            {
                helper = new CmccSdkHelper();
                prefix = "CMCC";
            }
            else if (OPERATOR_CTCC.equals(type))
            {
                helper = new CtccSdkHelper();
                prefix = "CTCC";
            }
            else
            {
                helper = new CuccSdkHelper();
                prefix = "CUCC";
            }
            helper.init(context, metaData(prefix + "_APP_ID"), metaData(prefix + "_APP_KEY"));
            sdkHelpers.put(type, helper);
        }
        return helper;
    }

    private List<String> operatorsToTry()
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String type = manager == null ? null : operatorOf(manager.getSimOperator());
        if (type != null)
        {
            return Collections.singletonList(type);
        }
        return Arrays.asList(OPERATOR_CMCC, OPERATOR_CTCC, OPERATOR_CUCC);
    }

    /** SIM 卡的 MCC+MNC 所属的运营商，认不出时为 null */
    private static String operatorOf(String simOperator)
    {
        if (TextUtils.isEmpty(simOperator))
        {
            return null;
        }
        switch (simOperator)
        {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_CMCC;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_CTCC;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_CUCC;
            default:
                return null;
        }
    }

    private String metaData(String name)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : String.valueOf(value);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
