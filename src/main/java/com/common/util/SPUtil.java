/*
 * Reads and writes typed values in one shared preferences file; put chooses the typed setter from
 * the value's runtime type.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.base.BaseApplication;

/**
 * The app's settings and session ("config" file; switching the environment clears it).
 */
public class SPUtil {
    private static SharedPreferences sp() {
        // The file is looked up on every call, so the application object must already be
        // available.
        return BaseApplication.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Values of other types are stored as their toString text; a null value removes the
            // key, as Android defines putString with null.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but readers see the new value in memory at once.
        editor.apply();
    }

    public static String getString(String key) {
        // An absent key reads as an empty string. A key must be read with the type it was written
        // with, or Android throws ClassCastException.
        return sp().getString(key, "");
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
