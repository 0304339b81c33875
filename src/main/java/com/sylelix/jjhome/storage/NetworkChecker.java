package com.sylelix.jjhome.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before talking to the jjhome cloud.
 */
public class NetworkChecker {

    /**
     * True when an active network exists and is both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service counts as no network.
        if (context == null) {
            return false;
        }
        // Uses the application context, so passing an activity here does not tie the system
        // service to it.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting is not connected, so it counts as unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }
}
