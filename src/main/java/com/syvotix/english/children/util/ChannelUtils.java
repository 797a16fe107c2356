/*
 * Reads channel labels from the app's own manifest meta-data and parses them. getChannel and
 * getAppStore fetch the UMENG_CHANNEL and APP_STORE entries. getAdCode takes the number after the
 * last underscore of the channel. spliteChannel splits a channel string into a lower-cased store
 * key and its digit suffix.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelUtils {
    /**
     * 获取 友盟渠道
     *
     * @param context 上下文
     *
     * @return 友盟渠道
     */
    public static String getChannel(Context context) {
        // Stays empty if the package lookup fails or there is no meta-data; if meta-data exists
        // but lacks the key, Bundle.getString returns null instead.
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL"); //设置你需要获取的字段
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    // 获取商店渠道
    public static String getAppStore(Context context) {
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channel = appInfo.metaData.getString("APP_STORE"); //设置你需要获取的字段
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    // 获取渠道id
    public static int getAdCode(Context context) {
        int id = 0;
        String channel = getChannel(context);
        String[] split = channel.split("_");
        try {
            // E.g. "App_Chrome_1008" splits to [App, Chrome, 1008] and gives 1008; a non-numeric
            // last segment makes valueOf throw, which is caught and leaves 0.
            id = Integer.valueOf(split[split.length - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    // 拆分key = "App_Chrome_1008" value = 1008
    public static String[] spliteChannel(String source) {
        String[] split = null;
        try {
            // Group 1 is the store name after an optional prefix and underscore, group 2 the
            // trailing digits: for "App_Chrome_1008" the greedy group 1 first takes "Chrome_1008",
            // then backs off to "Chrome" so that "_1008" can match.
            String pattern_1 = "(?:(?i)(?:AksKid)|(?:XXWJ)|(?:KYX)|(?:App)|(?:m)|(?:MJWJWJ)|(?:MJ1YYKYWJW)|(?:MJ2KDYY)|(?:MJ11))?_?([\\w\\.]+)_(\\d+)";
            Pattern pattern = Pattern.compile(pattern_1);
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                if (value == null) {
                    value = "0";
                }
                // "App_Android_1008" names no store, so its digits become the key as well, giving
                // {"1008", "1008"}.
                if ("Android".equalsIgnoreCase(key)) {
                    key = value;
                }
                //1.去掉（shop）后缀:
                key = key.replaceAll("(?i)(shop)", "");
                //2.去掉（share数字）后缀:
                key = key.replaceAll("(?i)(share\\d+)", "");
                //3.去掉（版本号数字）后缀:
                key = key.replaceAll("(?i)(\\d+\\.\\d+)", "");
                // E.g. "Huaweishop2.1" loses "shop" and then "2.1", and is lower-cased below to
                // "huawei".
                key = key.replace("_", "");

                key = key.toLowerCase();

                split = new String[]{key, value};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null when the source has no name_digits part.
        return split;
    }
}
