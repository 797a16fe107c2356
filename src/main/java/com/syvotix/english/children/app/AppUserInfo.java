/*
 * Keeps the logged-in user's token, uid, VIP flag, and the child's and parent's profile in one
 * private SharedPreferences file, one key per value. Every accessor goes through sp(), so reads
 * and writes always use the same file, and no value is cached in a field. A getter returns 0 or ""
 * when its key is absent. setToken also hands the token to ConfigsForHttpretrofitSDK, so the two
 * copies change together. logout wipes the file, clears that copy and restarts the app at the
 * login screen.
 */
package com.syvotix.english.children.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

/**
 * The logged-in user: the login token and the child's and parent's profile, kept in their own
 * SharedPreferences file until logout.
 */
public class AppUserInfo {

    /**
     * Name of the preferences file. logout clears everything in it, so only per-user values belong
     * here.
     */
    private static final String SP_NAME = "app_user_info";

    /**
     * Where logout leads: the SMS quick-login screen. Named, not referenced, so this class does not
     * depend on the login screens.
     */
    private static final String LOGIN_ACTIVITY = "com.syvotix.english.children.index.login_new.LoginFastAty";

    /**
     * These strings are the keys stored on the device. Renaming one makes any value already saved
     * under the old key unreadable.
     */
    private static final String KEY_TOKEN = "Token";
    private static final String KEY_UID = "UID";
    private static final String KEY_IS_VIP = "IS_VIP";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_USER_AGE = "USER_AGE";
    private static final String KEY_USER_HEAD_IMAGE = "USER_HEAD_IMAGE";
    private static final String KEY_CHILD_SEX = "ChildSex";
    private static final String KEY_PARENT_NAME = "ParentName";
    private static final String KEY_PARENT_SEX = "ParentSex";
    private static final String KEY_PARENT_HEAD_IMAGE = "ParentHeadImage";
    private static final String KEY_LOGIN_TIME = "LoginTime";
    private static final String KEY_COID = "COID";

    /**
     * Fetched from the application context through Utils on every call, so any class can read or
     * write without passing a Context.
     */
    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // getToken() right after this returns the new token.
        sp().edit().putString(KEY_TOKEN, token).apply();
        // the public-class module signs its calls with its own copy
        ConfigsForHttpretrofitSDK.setToken(token);
    }

    /**
     * 0 when nobody is logged in.
     */
    public static int getUID() {
        return sp().getInt(KEY_UID, 0);
    }

    public static void setUID(int uid) {
        sp().edit().putInt(KEY_UID, uid).apply();
    }

    /**
     * 2 for a paying member.
     */
    public static int getIS_VIP() {
        // Reads 0 before login and after logout, since clear() removes the key, and 0 is not the
        // paying value.
        return sp().getInt(KEY_IS_VIP, 0);
    }

    public static void setIS_VIP(int isVip) {
        sp().edit().putInt(KEY_IS_VIP, isVip).apply();
    }

    /**
     * The child's name.
     */
    public static String getUSER_NAME() {
        return sp().getString(KEY_USER_NAME, "");
    }

    public static void setUSER_NAME(String name) {
        sp().edit().putString(KEY_USER_NAME, name).apply();
    }

    /**
     * The child's age.
     */
    public static int getUSER_AGE() {
        return sp().getInt(KEY_USER_AGE, 0);
    }

    public static void setUSER_AGE(int age) {
        sp().edit().putInt(KEY_USER_AGE, age).apply();
    }

    /**
     * The child's head picture.
     */
    public static String getUSER_HEAD_IMAGE() {
        return sp().getString(KEY_USER_HEAD_IMAGE, "");
    }

    public static void setUSER_HEAD_IMAGE(String url) {
        sp().edit().putString(KEY_USER_HEAD_IMAGE, url).apply();
    }

    public static int getChildSex() {
        return sp().getInt(KEY_CHILD_SEX, 0);
    }

    public static void setChildSex(int sex) {
        sp().edit().putInt(KEY_CHILD_SEX, sex).apply();
    }

    public static String getParentName() {
        return sp().getString(KEY_PARENT_NAME, "");
    }

    public static void setParentName(String name) {
        sp().edit().putString(KEY_PARENT_NAME, name).apply();
    }

    public static int getParentSex() {
        return sp().getInt(KEY_PARENT_SEX, 0);
    }

    public static void setParentSex(int sex) {
        sp().edit().putInt(KEY_PARENT_SEX, sex).apply();
    }

    public static String getParentHeadImage() {
        return sp().getString(KEY_PARENT_HEAD_IMAGE, "");
    }

    public static void setParentHeadImage(String url) {
        sp().edit().putString(KEY_PARENT_HEAD_IMAGE, url).apply();
    }

    /**
     * When the user last logged in or registered (System.currentTimeMillis()).
     */
    public static void setLoginTime(long time) {
        // Stored as a long. There is no getter for it in this class, and logout clears it with
        // everything else.
        sp().edit().putLong(KEY_LOGIN_TIME, time).apply();
    }

    /**
     * The booked course order that the booking tab showed last.
     */
    public static void setCOID(int coid) {
        sp().edit().putInt(KEY_COID, coid).apply();
    }

    /**
     * Forgets the user and opens the login screen in a new task, closing every open screen.
     */
    public static void logout() {
        // clear() removes every key, so afterwards getToken() returns "" and getUID() returns 0
        // until the next login writes them again.
        sp().edit().clear().apply();
        // Clears the network layer's copy of the token as well; without this, requests would keep
        // going out with the old token.
        ConfigsForHttpretrofitSDK.setToken(null);
        Context context = Utils.getApp();
        // The screen is named by a string, so renaming or moving LoginFastAty fails only at run
        // time, when startActivity cannot find the class.
        Intent login = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // NEW_TASK is required because an application context is not an activity. CLEAR_TASK then
        // removes every screen of the existing task, so Back cannot return to a logged-in screen.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
    }
}
