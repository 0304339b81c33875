/*
 * Classifies the current connection as Wi-Fi, mobile or none from ConnectivityManager's per-type
 * NetworkInfo, and isNetworkAvailable applies this to the application instance. A null NetworkInfo
 * counts as disconnected, and any exception reports TYPE_NONE.
 */
package com.sylelix.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sylelix.base.core.app.GlobalApplication;

/**
 * 网络
 */
public class NetUtil {

  /**
   * These codes are this class's own values, returned by getNetworkType; compare results against
   * them, not against ConnectivityManager's type constants.
   */
  public static final int TYPE_WIFI = 1;
  public static final int TYPE_MOBILE = 2;
  public static final int TYPE_NONE = 3;

  private static final String TAG = "NetUtil";

  private NetUtil() {
  }

  /**
   * 获取网络类型
   *
   * @param context ctx
   * @return 网络类型
   */
  public static int getNetworkType(Context context) {
    try {
      ConnectivityManager conMan = (ConnectivityManager)
          context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Either NetworkInfo can be null on some devices; a null one counts as not connected.
      NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if ((mobile == null || !mobile.isConnected()) && (wifi == null || !wifi.isConnected())) {
        return TYPE_NONE;
      } else {
        // When both networks are connected Wi-Fi wins, so TYPE_MOBILE comes back only when mobile
        // alone is connected.
        return (wifi != null && wifi.isConnected()) ? TYPE_WIFI : TYPE_MOBILE;
      }
    } catch (Exception e) {
      Log.e(TAG, "getNetState error : " + e);
    }
    return TYPE_NONE;
  }

  public static boolean isNetworkAvailable() {
    return getNetworkType(GlobalApplication.getInstance()) != NetUtil.TYPE_NONE;
  }

}
