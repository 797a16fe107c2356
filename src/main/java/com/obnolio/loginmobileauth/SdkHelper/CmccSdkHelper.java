/*
 * Adapts the AuthnHelper SDK to the ISdkHelper contract. init stores the app credentials, builds
 * the SDK's authorization page theme from the UIConfig held by MergeAuthHelper, and registers any
 * custom views. loginTokenImpl and verifyTokenImpl then start an SDK request and turn its JSON
 * reply into one int code plus a token for AuthCallback. init has to run before every other
 * method, because authHelper, appId and appKey are only assigned there. The two request paths
 * parse replies the same way but map different sets of SDK codes.
 */
package com.obnolio.loginmobileauth.SdkHelper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.obnolio.loginmobileauth.MergeAuthHelper;
import com.obnolio.loginmobileauth.Utils.AspLog;
import com.obnolio.loginmobileauth.Utils.CustomViewConfig;
import com.obnolio.loginmobileauth.Utils.CustomViewInterface;
import com.obnolio.loginmobileauth.View.UIConfig;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class CmccSdkHelper extends ISdkHelper
{

    /**
     * Set in init and sent with every loginAuth and mobileAuth request made later.
     */
    private String appId,appKey;


    /**
     * SDK singleton obtained in init; it stays null until init runs, so the request and quit
     * methods depend on that order.
     */
    private AuthnHelper authHelper;


    @Override
    public void init(final Context context, String appId, String appKey)
    {
        this.appId = appId;
        this.appKey = appKey;

        authHelper = AuthnHelper.getInstance(context);
        authHelper.setDebugMode(true);

        // Every config getter below is evaluated here, once per init call, and the resulting
        // values are handed to the theme builder.
        final UIConfig config = MergeAuthHelper.getInstance().getAuthUIConfig();
        authHelper.SMSAuthOn(config.getSmsOn());
        //设置取号层和授权页的UI
        authHelper.setAuthThemeConfig(new AuthThemeConfig.Builder().
                setAuthNavTransparent(config.getAuthNavTransparent()).//是否沉浸式导航栏
                setNavColor(config.getNavColor()).//授权页导航栏颜色
                setNavText(config.getNavText()).//授权页导航栏标题的文字内容
                setNavTextColor(config.getNavTextColor()).//设置标题栏文字颜色
                setNavReturnImgPath(config.getNavReturnImgPath()).//标题栏自定义返回按钮图标
                setLogoImgPath(config.getLogoImgPath()).//logo自定义图标路径
                setLogoWidthDip(config.getLogoWidth()).//logo图标宽度
                setLogoHeightDip(config.getLogoHeight()).//logo图标高度
                setLogoHidden(config.isLogoHidden()).//是否隐藏logo
                setNumberColor(config.getNumberColor()).//设置号码栏字体颜色
                setSwitchAccTextColor(config.getSwitchAccTextColor()).//设置切换按钮颜色
                setNumberSize(config.getNumberSize()).//号码栏字体大小
                setLogBtnText(config.getLogBtnText()).//登录按钮文字
                setLogBtnTextColor(config.getLogBtnTextColor()). //登录按钮字体颜色
                setLogBtnImgPath(config.getLogBtnBackgroundPath()).//登录按钮背景图
                setAuthBGImgPath(config.getAuthBGImgPath()).//授权页背景图
                setClauseOne(config.getClauseNameToCMCC(), config.getClauseUrl()).//第一个协议名称及链接
                setClauseTwo(config.getClauseNameTwoToCMCC(), config.getClauseUrlTwo()).//第二个协议名称及链接
                setClauseColor(config.getClauseBaseColor(), config.getClauseColor()). //隐私条款名称颜色(基色，协议色)
                setUncheckedImgPath(config.getUncheckedImgPath()).//勾选框未选中时的图片
                setCheckedImgPath(config.getCheckedImgPath()).//勾选框选中时的图片
                setSloganTextColor(config.getSloganTextColor()).//slogan字体颜色
                setLogoOffsetY(config.getLogoOffsetY()). //设置logo相对于授权页top的偏移
                setLogoOffsetY_B(config.getLogoOffsetY_B()).//设置logo相对于授权页底部的偏移
                //取号框在y轴的偏移
                setNumFieldOffsetY(config.getNumFieldOffsetY()).
                setNumFieldOffsetY_B(config.getNumFieldOffsetY_B()).
                setSloganOffsetY(config.getSloganOffsetY()). // slogan的y轴偏移
                setSloganOffsetY_B(config.getSloganOffsetY_B()). // slogan相对于授权页底部的偏移
                setLogBtnOffsetY(config.getLogBtnOffsetY()). //设置登录按钮相对于授权页top偏移
                setLogBtnOffsetY_B(config.getLogBtnOffsetY_B()). // 设置登录按钮相对于授权页底部的偏移
                setSwitchOffsetY(config.getSwitchAccOffsetY()). //切换其他方式的y轴偏移
                setPrivacyOffsetY(config.getPrivacyOffsetY()).//设置协议条款相对于授权页top的偏移
                setPrivacyOffsetY_B(config.getPrivacyOffsetY_B()).// 设置协议条款相对于授权页底部的偏移
                setSmsLogBtnText(config.getSmsLogBtnText()).//短信验证登录按钮的文字
                setSmsLogBtnImgPath(config.getSmsLogBtnImgPath()).//短信验证登录按钮的背景图
                setSmsLogBtnTextColor(config.getSmsLogBtnTextColor()). //短信验证登录按钮的文字颜色
                setSmsNavText(config.getSmsNavText()).//短信登录界面导航栏的文字
                setPrivacyState(config.getPrivacyState()). //设置隐私条款默认勾选状态
                setSwitchAccHidden(config.isSwitchAccHidden()). //是否隐藏切换按钮
                setSmsCodeImgPath(config.getSmsCodeImgPath()).//短信登录界面登录按钮图片
                setSmsNavTransparent(config.getSmsNavTransparent()). //输入短信验证码页是否沉浸式导航栏
                setSmsCodeBtnTextColor(config.getSmsCodeBtnTextColor()).//输入短信验证码页，获取验证码按钮的文本颜色
                build());

        // Custom views come from MergeAuthHelper's map; when that map is null or empty this call
        // returns without doing anything.
        registerCustomViews();
    }

    @Override
    public void loginTokenImpl(final AuthCallback callback)
    {
        authHelper.delScrip();//获取预登录前可以先清理取号缓存
        // The trailing 1111 is handed to the SDK as the request code and comes back as requestCode
        // in onGetTokenComplete, where it is only logged.
        authHelper.loginAuth(appId, appKey, new TokenListener()
        {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject jsonObj)
            {
                // 900100 is reported for a null reply and for any SDK code not listed in the
                // switch. innerCode starts at 900008 so that a reply without resultCode falls to
                // the default branch and also leaves 900100.
                int resultCode = 900100;
                String token = null;
                if (jsonObj != null)
                {
                    Log.d("CmccSdkHelper", "SDKRequestCode " +requestCode);
                    int innerCode = 900008;

                    if (jsonObj.has("resultCode"))
                    {
                        innerCode = jsonObj.optInt("resultCode");
                        // The token is only read when resultCode is present, so a reply that
                        // carries a token but no resultCode still reports a null token.
                        if (jsonObj.has("token"))
                            token = jsonObj.optString("token");
                    }
                    // map the SDK result code to the inner result code
                    switch (innerCode)
                    {
                        // Worked example: {"resultCode":103000,"token":"t"} gives onAuthResult(0,
                        // "t", ""), and {"resultCode":200060} gives CODE_SWITCH_OTHER. Any
                        // unlisted code keeps 900100 but still passes on whatever token was read.
                        case 103000:
                            resultCode = 0;
                            break;
                        case 200020:
                            resultCode = MergeAuthHelper.CODE_USER_CANCEL;
                            break;
                        case 200060:
                            resultCode = MergeAuthHelper.CODE_SWITCH_OTHER;
                            break;
                        case 200022:
                            resultCode = 900005;
                            break;
                            default:
                                break;
                    }

                    // The token is forwarded even with a non-zero code if the SDK supplied one.
                    // The third argument is an empty string on both branches of this listener.
                    callback.onAuthResult(resultCode, token, "");
                    AspLog.i("CmccSdkHelper", " cmcc login resultCode " + resultCode);
                }
                else
                {
                    // A null reply reports 900100 with no token.
                    callback.onAuthResult(900100, null, "");
                }

            }
        }, 1111);

    }

    @Override
    public void verifyTokenImpl(final AuthCallback callback)
    {
        authHelper.delScrip();//获取预登录前可以先清理取号缓存
        // Follows the same steps as loginTokenImpl, but calls mobileAuth and passes 2222 as the
        // request code, which is likewise only logged.
        authHelper.mobileAuth(appId, appKey, new TokenListener()
        {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject jsonObj)
            {
                int resultCode = 900100;
                String token = null;

                if (jsonObj != null)
                {
                    Log.d("CmccSdkHelper", "SDKRequestCode " + requestCode);
                    int innerCode = 900008;
                    if (jsonObj.has("resultCode"))
                    {
                        innerCode = jsonObj.optInt("resultCode");
                        if (jsonObj.has("token"))
                            token = jsonObj.optString("token");
                    }
                    // map the SDK result code to the inner result code
                    switch (innerCode)
                    {
                        // Unlike the login path there is no 200060 case, so that code falls to the
                        // default branch and reports 900100 here.
                        case 103000:
                            resultCode = 0;
                            break;
                        case 200020:
                            resultCode = MergeAuthHelper.CODE_USER_CANCEL;
                            break;
                        case 200022:
                            resultCode = 900005;
                            break;
                        default:
                            break;
                    }

                    callback.onAuthResult(resultCode, token, "");
                    AspLog.i("CmccSdkHelper", " cmcc verify resultCode " + resultCode);


                }
                else
                {
                    callback.onAuthResult(900100, null, "");
                }
            }
        }, 2222);

    }

    /**
     * Closes the SDK's authorization activity; authHelper must already have been set by init.
     */
    public void quitAuthPage()
    {
        authHelper.quitAuthActivity();
    }

    /**
     * Closes the SDK's SMS activity; like quitAuthPage, it depends on init having run.
     */
    public void quitSmsPage()
    {
        authHelper.quitSmsActivity();
    }


    /**
     * Registers each entry of MergeAuthHelper's custom view map with the SDK, using the map key as
     * the registration key.
     */
    private void registerCustomViews()
    {
        HashMap<String, CustomViewConfig> customViewConfigList = MergeAuthHelper.getInstance().getCustomViewConfigList();
        if (customViewConfigList == null || customViewConfigList.size() == 0)
        {
            return;
        }

        try
        {
            // The order of iteration follows the HashMap and is not fixed, so registration order
            // between keys cannot be relied on.
            for (final String key : customViewConfigList.keySet())
            {
                // Each entry has its own try block, so an entry that fails is logged and skipped
                // while the rest are still registered. The outer catch only sees failures outside
                // that block, such as in the iteration itself.
                try
                {
                    // A null value in the map throws on the next line, and the inner catch handles
                    // it.
                    final CustomViewConfig customViewConfig = customViewConfigList.get(key);
                    View view = customViewConfig.getView();
                    int rootViewId = customViewConfig.getRootViewId();
                    final CustomViewInterface customInterface = customViewConfig.getCustomInterface();

                    authHelper.addAuthRegistViewConfig(key, new AuthRegisterViewConfig.Builder().setView(view).setRootViewId(rootViewId)
                            .setCustomInterface(new CustomInterface()
                            {

                                @Override
                                public void onClick(Context context)
                                {
                                    // The click is forwarded to the caller's CustomViewInterface,
                                    // captured through the final local, and is ignored when none
                                    // was configured.
                                    if (customInterface == null)
                                    {
                                        return;
                                    }
                                    customInterface.onClick(context);
                                }
                            }).build());
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    AspLog.i("CmccSdkHelper", "动态注册失败");
                }
            }
        }
        catch (Exception e)
        {
            AspLog.i("CmccSdkHelper", "动态加载失败-doRegisterView");
            e.printStackTrace();
        }
    }
}
