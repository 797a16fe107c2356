/*
 * Collects device and app facts: ids, build data and the installed version. Ids fall back in order
 * (IMEI, then Android id), version lookups give 0 or "" when the package info can't be read, and
 * getDeviceInfo joins them all into lines labelled in Chinese.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.syvotix.english.children.app.App;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;

/**
 * Device and app facts sent with logins, analytics and feedback.
 */
public class SystemUtils {

    /**
     * The advertising id (OAID) of the device, "" when the device gives none.
     */
    public static String getOAID() {
        // Reads App.sOAID and turns null into an empty string.
        return App.sOAID == null ? "" : App.sOAID;
    }

    /**
     * The IMEI when the phone-state permission gives it, else the Android id.
     */
    public static String getDevicesID() {
        String imei = getIMEI();
        // An empty or missing IMEI falls back to utilcode's Android id.
        return TextUtils.isEmpty(imei) ? DeviceUtils.getAndroidID() : imei;
    }

    /**
     * "" without the phone-state permission or where the system no longer gives it.
     */
    public static String getIMEI() {
        try {
            String imei = PhoneUtils.getIMEI();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the int field of PackageInfo; 0 when the lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * One line per fact, for the debug panel.
     */
    public static String getDeviceInfo(Context context) {
        // The lines give brand, model, Android release, version name with the version code in
        // brackets, device id and OAID.
        return "品牌：" + getDeviceBrand()
                + "\n型号：" + getSystemModel()
                + "\n系统：Android " + getSystemVersion()
                + "\n版本：" + getAppVersionName(context) + "(" + getAppVersionCode(context) + ")"
                + "\n设备ID：" + getDevicesID()
                + "\nOAID：" + getOAID();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only; NameNotFoundException for the app's
            // own package gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
