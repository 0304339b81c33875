/*
 * Static helpers over two private SharedPreferences files, a "share" file and a "setting" file.
 * Both are opened once, when the class is first used, from the application context. Getters return
 * the stored value or the caller's default. Setters write a single key and apply it
 * asynchronously. Lists of strings and of DeviceListItem are stored as one Gson JSON string per
 * key and parsed back on read. The setting file offers int, string and boolean access; the share
 * file offers int, long, boolean, string and the list types.
 */
package com.sylelix.jjhome.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.jjhome.network.dedup.DeviceListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.base.core.app.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class PrefStore {
    private static final String SHARE_PREF_NAME = "pref.share";
    private static final String SETTING_PREF_NAME = "setting.pref";
    /**
     * Set during static initialisation, so the application instance must already be available the
     * first time any method here runs.
     */
    static Context appContext = GlobalApplication.getInstance();
    static SharedPreferences sharePrefs = appContext.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    static SharedPreferences settingPrefs = appContext.getSharedPreferences(SETTING_PREF_NAME, Context.MODE_PRIVATE);

    public static void clearShare()
    {
        SharedPreferences.Editor editor = sharePrefs.edit();
        // Removes every key in the share file only. The setting file is left as it is.
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * 获取设置属性
     */
    public static int getSettingInt(String key, int defaultValue) {
        return settingPrefs.getInt(key, defaultValue);
    }

    /**
     * 设置共享属性
     */
    public static void putShareInt(String key, int var) {
        SharedPreferences.Editor editor = sharePrefs.edit();
        editor.putInt(key, var);
        editor.apply();
    }

    /**
     * 保存设置属性
     */
    public static void putSettingInt(String key, int var) {
        SharedPreferences.Editor editor = settingPrefs.edit();
        editor.putInt(key, var);
        editor.apply();
    }

    /**
     * 获取设置属性
     */
    public static String getSettingString(String key, String defaultValue) {
        return settingPrefs.getString(key, defaultValue);
    }

    /**
     * 设置共享属性
     */
    public static void putShareLong(String key, long var) {
        SharedPreferences.Editor editor = sharePrefs.edit();
        editor.putLong(key, var);
        editor.apply();
    }

    /**
     * 设置共享属性
     */
    public static void putShareBoolean(String key, boolean var) {
        SharedPreferences.Editor editor = sharePrefs.edit();
        editor.putBoolean(key, var);
        editor.apply();
    }

    /**
     * 保存设置属性
     */
    public static void putSettingString(String key, String var) {
        SharedPreferences.Editor editor = settingPrefs.edit();
        editor.putString(key, var);
        editor.apply();
    }

    public static boolean getSettingBoolean(String key, boolean defaultValue) {
        return settingPrefs.getBoolean(key, defaultValue);
    }

    public static int getShareInt(String key, int defaultValue) {
        return sharePrefs.getInt(key, defaultValue);
    }

    public static boolean getShareBoolean(String key, boolean defaultValue){
        return sharePrefs.getBoolean(key,defaultValue);
    }

    public static long getShareLong(String key, long defaultValue) {
        return sharePrefs.getLong(key, defaultValue);
    }

    public static ArrayList<String> getShareStringList(String key) {

        // If the key was never stored, json is null, and Gson returns null for null input. The
        // caller then gets null rather than an empty list.
        String json = sharePrefs.getString(key,null);
        Gson gson = new Gson();
        // Gson builds the list as an ArrayList for a List type, which is what makes returning it
        // as an ArrayList work.
        return gson.fromJson(json,new TypeToken<List<String>>(){}.getType());
    }

    public static void putShareString(String key, String var) {
        SharedPreferences.Editor editor = sharePrefs.edit();
        editor.putString(key, var);
        editor.apply();
    }


    public static void putShareObjectList(String key, List<DeviceListItem> var){
        SharedPreferences.Editor editor = sharePrefs.edit();
        Gson gson = new Gson();
        // A null list is written as the JSON text "null", which reads back as null.
        String json = gson.toJson(var);
        editor.putString(key, json);

        editor.apply();
    }


    public static ArrayList<DeviceListItem> getShareNetworkList(String key) {

        // As with the string list, a missing key yields null. The stored JSON must describe
        // DeviceListItem objects for the fields to be filled.
        String json = sharePrefs.getString(key,null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<DeviceListItem>>(){}.getType());
    }

    /**
     * Counterpart of getShareStringList. The list is stored as a JSON array string under the key.
     */
    public static void putShareStringList(String key, ArrayList<String> var){
        SharedPreferences.Editor editor = sharePrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(var);
        editor.putString(key, json);

        editor.apply();
    }

}
