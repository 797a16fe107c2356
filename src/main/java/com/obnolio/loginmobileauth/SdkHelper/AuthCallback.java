package com.obnolio.loginmobileauth.SdkHelper;

/**
 * 取号结果：code 为 0 时 token 是运营商的 token（电信、联通为 accessCode），否则为失败码。
 */
public interface AuthCallback
{
    void onAuthResult(int code, String token, String msg);
}
