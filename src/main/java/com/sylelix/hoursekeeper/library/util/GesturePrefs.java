package com.sylelix.hoursekeeper.library.util;

import android.content.Context;

import com.sylelix.base.core.util.SpUtil;

/**
 * 手势密码设置, kept in the app's shared preferences.
 * <p>
 * The stored password is null until the user has been asked once; "000000" means the user chose
 * not to set one; anything else is the drawn pattern.
 */
public class GesturePrefs {

    /**
     * These key strings identify the stored values; renaming one makes existing settings read as
     * their defaults.
     */
    private static final String KEY_GESTURE_PASSWORD = "gesture_password";
    private static final String KEY_GESTURE_OPEN = "gesture_open";
    /* 未设置手势密码 */
    private static final String NO_GESTURE = "000000";

    private GesturePrefs() {
    }

    /**
     * The stored pattern, "000000" when the user declined, or null when never asked.
     */
    public static String getGesturePassword(Context context) {
        return SpUtil.getString(context, KEY_GESTURE_PASSWORD, null);
    }

    /**
     * Stores the pattern; null forgets it, so the user is asked again.
     */
    public static void setGesturePassword(Context context, String password) {
        SpUtil.put(context, KEY_GESTURE_PASSWORD, password);
    }

    /**
     * Whether the gesture lock is switched on.
     */
    public static boolean isGestureOpen(Context context) {
        return SpUtil.getBoolean(context, KEY_GESTURE_OPEN, false);
    }

    /**
     * Writes the flag that isGestureOpen reads. Switching it on does not lock the app by itself,
     * because needsVerification also needs a real pattern.
     */
    public static void setGestureEnabled(Context context, boolean enabled) {
        SpUtil.put(context, KEY_GESTURE_OPEN, enabled);
    }

    /**
     * True when the gesture lock is on and a real pattern is stored, so the lock screen must be
     * passed before the content is shown.
     */
    public static boolean needsVerification(Context context) {
        String password = getGesturePassword(context);
        // An empty string and the "000000" marker both count as no pattern, so the lock screen is
        // skipped even with the switch on.
        return isGestureOpen(context) && password != null && password.length() > 0 && !NO_GESTURE.equals(password);
    }
}
