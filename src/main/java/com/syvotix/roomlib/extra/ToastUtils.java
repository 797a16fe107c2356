/*
 * Shows a long toast for a string resource through the utilcode library's ToastUtils.
 */
package com.syvotix.roomlib.extra;

import android.support.annotation.StringRes;

/**
 * Toast
 */
public class ToastUtils {

    public static void showLong(@StringRes int resId) {
        com.blankj.utilcode.util.ToastUtils.showLong(resId);
    }
}
