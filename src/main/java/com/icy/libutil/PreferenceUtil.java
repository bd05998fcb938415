/*
 * Stores and reads simple values in the app's default SharedPreferences. The typed editor or
 * getter is chosen from the Java type of the value on writes, and of the default on reads. Writes
 * use apply, so readers see them in memory at once while the disk write happens later.
 */
package com.icy.libutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存在默认 SharedPreferences 中的简单键值
 */
public class PreferenceUtil {

    /**
     * Stores a String, Integer, Long, Float or Boolean under its own type; anything else as text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value ends up as the text "null", because String.valueOf of a null Object
            // returns that. A Double is also stored as text.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the value under the type of the given default.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A read must use the same type as the earlier write. For example, reading an int key with
        // a Long default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default, including null, falls through to here. A non-String default such as a
        // Double makes this cast throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
