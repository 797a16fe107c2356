/*
 * Starts activities for the app: its settings page, WeChat, the home screen, and plain launches by
 * class through ActivityUtils. The methods that have no Activity use the application context, so
 * they add FLAG_ACTIVITY_NEW_TASK.
 */
package com.syvotix.english.children.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class AtyUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Opens this app's system settings page, where the user can grant a refused permission.
     */
    public static void gotoPermission(Activity activity) {
        // Started from the given activity, so no new-task flag is needed here.
        activity.startActivity(IntentUtils.getAppDetailSettingIntent());
    }

    /**
     * Opens WeChat (after a WeChat id was copied for the user to paste).
     */
    public static void startWechat() {
        Context context = Utils.getApp();
        // This is null when the package is missing or has no launcher entry. In that case the user
        // gets a toast and nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtils.show("请先安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch can still fail, and the same toast covers that case.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请先安装微信");
        }
    }

    /**
     * Goes to the phone's home screen, leaving the app in the background.
     */
    public static void backPhoneHomePage() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(home);
    }

    public static void startActivity(Class<? extends Activity> clz) {
        ActivityUtils.startActivity(clz);
    }

    /**
     * @param options transition options, e.g. ActivityOptionsCompat.toBundle()
     */
    public static void startActivity(Bundle extras, Class<?> clz, Bundle options) {
        // asSubclass throws ClassCastException when clz is not an Activity class.
        ActivityUtils.startActivity(extras, clz.asSubclass(Activity.class), options);
    }
}
