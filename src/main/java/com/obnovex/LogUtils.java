package com.obnovex;

import com.orhanobut.logger.Logger;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Logger.t(tag).e(msg);
    }
}
