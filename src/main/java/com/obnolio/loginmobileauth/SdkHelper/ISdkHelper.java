package com.obnolio.loginmobileauth.SdkHelper;

import android.content.Context;

/**
 * 一家运营商的一键登录 SDK：先 init，再取号登录（loginTokenImpl）或本机号码校验（verifyTokenImpl），
 * 结果都交给 AuthCallback。
 */
public abstract class ISdkHelper
{
    protected String mAppId;
    protected String mAppKey;

    public abstract void init(Context context, String appId, String appKey);

    public abstract void loginTokenImpl(AuthCallback callback);

    public abstract void verifyTokenImpl(AuthCallback callback);
}
