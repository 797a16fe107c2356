/*
 * Shows short or long toasts with the application context. Every entry ends in make, which drops
 * empty text and runs the toast at once on the main thread, or posts it there from any other
 * thread.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Toasts from any thread; an empty message shows nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper so toasts asked for on background threads are posted to the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showToast(Utils.getApp(), msg);
    }

    public static void show(@StringRes int resId) {
        show(Utils.getApp().getString(resId));
    }

    public static void showLong(Object msg) {
        // Any object is shown by its String.valueOf text; null stays null and shows nothing.
        showToastLong(Utils.getApp(), msg == null ? null : String.valueOf(msg));
    }

    /**
     * Shown in debug builds only.
     */
    public static void showOnDebug(String msg) {
        if (AppUtils.isAppDebug()) {
            show(msg);
        }
    }

    public static void showOnDebug(float value) {
        showOnDebug(String.valueOf(value));
    }

    public static void showToast(Context context, String msg) {
        make(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        make(context, msg, Toast.LENGTH_LONG);
    }

    private static void make(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The lambda captures the application context, so a toast posted for later does not keep
        // an activity alive.
        Context appContext = context.getApplicationContext();
        Runnable toast = () -> Toast.makeText(appContext, msg, duration).show();
        // Comparing loopers tells whether the calling thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            sMainHandler.post(toast);
        }
    }
}
