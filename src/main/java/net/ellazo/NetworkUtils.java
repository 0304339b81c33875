package net.ellazo;

import android.content.Context;

import com.example.jjhome.network.ddpush.NetworkHashUtil;
import com.sylelix.jjhome.storage.NetworkChecker;

/**
 * Network checks for the ipcam cloud client: ApiClient refuses to post when none is available.
 */
public class NetworkUtils {

    /**
     * A null context is passed on to NetworkChecker as it is.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isNetworkAvailable(context);
    }

    /**
     * True only when an active network exists and reports connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context gives false without calling NetworkHashUtil.
        return context != null && NetworkHashUtil.isNetworkConnected(context);
    }
}
