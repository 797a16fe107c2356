// Stands in for GSYVideoPlayer (not served by any registry): the player's log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideo";

    public static void printfLog(String log) {
        // Logs on every call, where the library's Debuger logs only after Debuger.enable() has
        // been called.
        Log.i(TAG, String.valueOf(log));
    }

    public static void printfError(String log) {
        Log.e(TAG, String.valueOf(log));
    }
}
