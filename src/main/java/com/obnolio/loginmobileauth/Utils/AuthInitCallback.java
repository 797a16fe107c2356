package com.obnolio.loginmobileauth.Utils;

import com.unicom.xiaowo.login.ResultListener;

/**
 * 联通 SDK 初始化的结果，只记日志。
 */
public class AuthInitCallback implements ResultListener
{
    @Override
    public void onResult(String result)
    {
        AspLog.i("AuthInitCallback", "cucc init " + result);
    }
}
