package com.sylelix.hoursekeeper.library.util;

import android.content.Context;

import com.sylelix.base.core.util.SpUtil;

/**
 * The phone's last known location, kept in the shared preferences so it can be sent along when a
 * lock is added. Values are stored as the strings the caller formatted; anything not yet known
 * reads as "".
 */
public class LocationPrefs {

    /**
     * These key strings identify the stored values; renaming one makes saved locations read as "".
     */
    private static final String KEY_LATITUDE = "location_latitude";
    private static final String KEY_LONGITUDE = "location_longitude";
    private static final String KEY_ALTITUDE = "location_altitude";
    private static final String KEY_ADDRESS = "location_address";
    private static final String KEY_CODE = "location_code";

    private LocationPrefs() {
    }

    public static String getLatitude(Context context) {
        return SpUtil.getString(context, KEY_LATITUDE, "");
    }

    /**
     * Stored exactly as passed. Nothing here parses or checks it, so the writer and the reader
     * must agree on the format.
     */
    public static void setLatitude(Context context, String latitude) {
        SpUtil.put(context, KEY_LATITUDE, latitude);
    }

    public static String getLongitude(Context context) {
        return SpUtil.getString(context, KEY_LONGITUDE, "");
    }

    public static void setLongitude(Context context, String longitude) {
        SpUtil.put(context, KEY_LONGITUDE, longitude);
    }

    public static String getAltitude(Context context) {
        return SpUtil.getString(context, KEY_ALTITUDE, "");
    }

    public static void setAltitude(Context context, String altitude) {
        SpUtil.put(context, KEY_ALTITUDE, altitude);
    }

    /**
     * 位置地址; nothing in the app fills it in yet, so it reads as "".
     */
    public static String getLocationAddress(Context context) {
        return SpUtil.getString(context, KEY_ADDRESS, "");
    }

    /**
     * 城市编码; nothing in the app fills it in yet, so it reads as "".
     */
    public static String getLocationCode(Context context) {
        return SpUtil.getString(context, KEY_CODE, "");
    }
}
