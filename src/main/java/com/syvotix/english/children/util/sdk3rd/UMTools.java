/*
 * Formats the Umeng SDK's test-device values as a small JSON object. It returns an empty string
 * when the SDK gives fewer than two values.
 */
package com.syvotix.english.children.util.sdk3rd;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMTools {

    /**
     * The device id and MAC that Umeng's test-device page asks for, as JSON.
     */
    public static String getDeviceInfo(Context context) {
        String[] info = UMConfigure.getTestDeviceInfo(context);
        if (info == null || info.length < 2) return "";
        return "{\"device_id\":\"" + info[0] + "\",\"mac\":\"" + info[1] + "\"}";
    }
}
