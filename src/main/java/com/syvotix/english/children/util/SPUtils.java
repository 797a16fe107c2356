/*
 * Stores and reads app settings in one private SharedPreferences file. put picks the typed setter
 * from the value's class and applies in the background; get picks the typed getter from the
 * default's class, so an int stored under a key must be read with an Integer default, or the typed
 * getter throws ClassCastException.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's settings in one SharedPreferences file. A value is read back with the type of the
 * default given to get, so put and get must use the same type for a key.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        // Going through the application context makes every call reach the same file whatever
        // context is passed.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long as themselves, anything else as its text.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // A null value removes the key, so a later get returns the default.
            editor.remove(key);
        } else {
            // Other objects are saved as their toString text and can be read back only as a
            // String.
            editor.putString(key, object.toString());
        }
        // apply writes to disk in the background but changes the in-memory value at once, so a get
        // right after sees it.
        editor.apply();
    }

    /**
     * @param defaultObject also chooses the type read; with null the value is read as a String
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject == null) {
            // With a null default a missing key gives null.
            return sp.getString(key, null);
        }
        // A Double or any other default lands here: the value is read as a String and the
        // default's text is returned when the key is absent, e.g. a default of 1.5 gives "1.5".
        return sp.getString(key, defaultObject.toString());
    }

    public static Map<String, ?> getAll(Context context) {
        return getSp(context).getAll();
    }

    public static void clear(Context context) {
        // Clears only this file, not the separate file of shown tips kept by TipUtils.
        getSp(context).edit().clear().apply();
    }
}
