package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The app key the push server knows this app by: the manifest meta-data JJHOME_APP_ID (the app id
 * issued by the ipcam cloud, the same value ApiClient logs in with), or the package name when
 * that entry is absent.
 */
public class AppKeyUtil {
    private static final String META_APP_ID = "JJHOME_APP_ID";

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // meta.get is used rather than getString, so a numeric manifest value is still
            // returned, as its decimal text.
            if (meta != null && meta.get(META_APP_ID) != null) {
                return String.valueOf(meta.get(META_APP_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppKeyUtil", "no package info", e);
        }
        // Also reached when the package lookup fails, so a key is always returned.
        return context.getPackageName();
    }
}
