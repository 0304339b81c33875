/*
 * Keeps one list of records as a JSON array string under the key "record" in the private
 * preferences file device_list_sp. saveRecords serialises the list with Gson and commits it
 * synchronously. loadRecords parses the array and converts each element to the class passed in.
 * clearRecords stores an empty string, after which loadRecords returns null.
 */
package com.sylelix.jjhome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class RecordStore {
    private static final String SP_NAME = "device_list_sp";
    private static final String RECORD_KEY = "record";

    //读取本地记录列表
    public static <T> List<T> loadRecords(Context mContext, Class<T> type) {
        List<T> ts = new ArrayList<>();
        String json = getString3(mContext, RECORD_KEY, null);
        // A missing key and a cleared (empty) value both give null, not an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // Text that is not valid JSON, or is not an array, throws here and is turned into null
            // by the catch below.
            JsonArray arry = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                // Each element is converted with the runtime Class, because the generic type T is
                // erased and cannot guide Gson.
                ts.add(gson.fromJson(jsonElement, type));
            }
            return ts;
        } catch (Exception e) {
            return null;
        }
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(key, value);
        sharedPreferences.commit();

    }

    //存储记录列表
    public static <T> void saveRecords(Context context, List<T> records) {
        // A null or empty list is ignored, so the previously saved records stay. Only clearRecords
        // removes them.
        if (records == null || records.size() <= 0) {
            return;
        }
        String json = new Gson().toJson(records);
        putString(context, RECORD_KEY, json);
    }

    //清除本地记录
    public static void clearRecords(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(RECORD_KEY, "");
        editor.commit();
    }

    /**
     * Reads any key from the same device_list_sp file, returning defValue when the key is absent.
     */
    public static String getString3(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

}
