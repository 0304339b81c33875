package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identity of this phone on the push server. YeePushService turns the key into the 16-byte
 * device token (MD5) it connects with.
 */
public class DeviceInfo {
    private static final String PREFS = "ddpush";
    private static final String KEY_DEVICE = "deviceKey";

    /**
     * The ANDROID_ID of the phone; where it is not available, a random key created on first use
     * and kept in the app's preferences, so the key stays the same between runs.
     */
    public static String getDeviceKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored random key.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY_DEVICE, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            // apply() writes in the background, but the in-memory preferences already hold the
            // key, so a later call in the same run reads the same value.
            prefs.edit().putString(KEY_DEVICE, key).apply();
        }
        return key;
    }
}
