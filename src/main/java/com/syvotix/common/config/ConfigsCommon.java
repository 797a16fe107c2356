/*
 * Holds global switches as static state. HttpUtil.testUrl reads isOpenWhenTest on each request, so
 * setTestMode applies from the next request.
 */
package com.syvotix.common.config;

import com.blankj.utilcode.util.AppUtils;

/**
 * 公共配置: debug and test switches shared by the library modules.
 */
public class ConfigsCommon {

    /**
     * 测试模式: test-only logs, toasts and the test address replacement of ConfigsForHttpretrofitSDK.
     */
    public static boolean isOpenWhenTest = false;

    /**
     * True in a debuggable build.
     */
    public static boolean isOpenWhenDebug() {
        // Read anew on every call.
        return AppUtils.isAppDebug();
    }

    public static void setTestMode(boolean isTest) {
        isOpenWhenTest = isTest;
    }
}
