/*
 * Wraps one private SharedPreferences file. The instance form keeps the preferences after init,
 * while the static forms reopen them from a context on each call. put stores a value by its boxed
 * runtime type, and a null value removes the key. Every write uses apply, so changes reach disk
 * asynchronously but are visible to readers in this process at once.
 */
package com.sylelix.base.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static final String PREFS_NAME = "shared_preferences_data";

    /**
     * Null until init runs, so the instance remove and put throw NullPointerException if called
     * first.
     */
    private SharedPreferences prefs;

    /**
     * Returns this so that construction and init can be chained.
     */
    public SpUtil init(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return this;
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
            editor.apply();
            return;
        }

        // Dispatch uses the simple class name, so only String, Boolean, Float, Long and Integer
        // are written. Any other type, such as a Double, is skipped and apply commits an empty
        // edit.
        String type = value.getClass().getSimpleName();
        switch (type) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "Float":
                editor.putFloat(key, (Float) value);
                break;
            case "Long":
                editor.putLong(key, (Long) value);
                break;
            case "Integer":
                editor.putInt(key, (Integer) value);
                break;
            default:
                break;
        }

        editor.apply();
    }

    /**
     * Opens the same named file as the instance form, so it also removes values written through an
     * instance.
     */
    public static void remove(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
            editor.apply();
            return;
        }

        // Same type dispatch as the instance put: an Integer 5 is stored with putInt and is read
        // back with getInt.
        String type = value.getClass().getSimpleName();
        switch (type) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "Float":
                editor.putFloat(key, (Float) value);
                break;
            case "Long":
                editor.putLong(key, (Long) value);
                break;
            case "Integer":
                editor.putInt(key, (Integer) value);
                break;
            default:
                break;
        }

        editor.apply();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value of another type, such as one stored
        // from an Integer.
        return prefs.getString(key, defaultValue);
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // defaultValue is returned only when the key is absent; a key stored from a Long throws
        // ClassCastException here.
        return prefs.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

}
