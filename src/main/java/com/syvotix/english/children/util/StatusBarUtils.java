/*
 * Switches the status bar to light mode through utilcode's BarUtils, so its icons show dark.
 */
package com.syvotix.english.children.util;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtils {

    /**
     * Dark status bar icons and text, for light screen tops.
     */
    public static void StatusBarLightMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
