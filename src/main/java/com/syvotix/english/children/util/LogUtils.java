/*
 * Sends log messages through the Logger library under a per-call tag. Each public method first
 * shortens the tag with ellipsiseTag. It then checks shouldLog with a level number matching
 * android.util.Log's DEBUG (3), INFO (4), WARN (5) or ERROR (6), and logs through Logger.t(tag).
 * The Object-tag overloads use the caller's simple class name as the tag and delegate to the
 * String-tag versions.
 */
package com.syvotix.english.children.util;

import android.util.Log;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class LogUtils {
    private static final int LOG_LEVEL = 4;

    /**
     * Returns true for every level and tag, so each call reaches Logger whatever level number is
     * passed.
     */
    private static boolean shouldLog(int level, String tag) {
        return true;
    }

    public static void i(String tag, String msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(4, tag)) {
            Logger.t(tag).i(msg);
        }
    }


    public static void i(String tag, String msg, Throwable throwable) {
        tag = ellipsiseTag(tag);
        if (shouldLog(4, tag)) {
            // Log.getStackTraceString returns an empty string for a null throwable, so the logged
            // message then ends with a bare newline.
            Logger.t(tag).i(msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
    public static void i(Object tag, String msg) {
        // A null tag object throws NullPointerException here. An anonymous class has an empty
        // simple name, which ellipsiseTag keeps as an empty tag.
        i(tag.getClass().getSimpleName(), msg);
    }
    public static void i(Object tag, String msg, Throwable throwable) {
        i(tag.getClass().getSimpleName(), msg, throwable);
    }

    public static void d(String tag, String msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(3, tag)) {
            Logger.t(tag).d(msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        tag = ellipsiseTag(tag);
        if (shouldLog(3, tag)) {
            Logger.t(tag).d(msg + "\n" + Log.getStackTraceString(throwable));
        }
    }

    public static void d(String tag, Object object) {
        tag = ellipsiseTag(tag);
        if (shouldLog(3, tag)) {
            Logger.t(tag).d(object);
        }
    }

    public static void d(String tag, JSONObject msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(3, tag)) {
            Logger.t(tag).json(msg.toString());
        }
    }

    public static void json(String tag, String msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(3, tag)) {
            Logger.t(tag).json(msg);
        }
    }

    public static void d(Object tag, String msg) {
        d(tag.getClass().getSimpleName(), msg);
    }

    public static void w(String tag, String msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(5, tag)) {
            Logger.t(tag).w(msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        tag = ellipsiseTag(tag);
        if (shouldLog(5, tag)) {
            Logger.t(tag).w(msg + "\n" + Log.getStackTraceString(throwable));
        }
    }

    public static void e(String tag, String msg) {
        tag = ellipsiseTag(tag);
        if (shouldLog(6, tag)) {
            Logger.t(tag).e(msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        tag = ellipsiseTag(tag);
        if (shouldLog(6, tag)) {
            // Unlike the other Throwable overloads, the throwable is handed to Logger as its own
            // argument instead of being appended to the text as a stack trace.
            Logger.t(tag).e(throwable, msg);
        }
    }

    private static String ellipsiseTag(String tag) {
        // Tags that StringUtils.isBlank reports as blank become the empty string. Tags longer than
        // 23 characters keep only their first 23, so a 30-character tag drops its last 7.
        if (StringUtils.isBlank(tag)) tag = "";
        else if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        return tag;
    }
}
