/*
 * Static holder that init fills once from PackageUtil's cached AppInfo and that is then read
 * through getters. Until init runs, each getter returns 0 or null.
 */
package com.sylelix.base.core.app;

import android.app.Application;
import android.os.Handler;

import com.sylelix.base.core.util.PackageUtil;

public class AppCache {

    private static int versionCode;//版本号
    private static String packageName;//版本名
    private static String channel;//包名
    private static Handler mainHandler;

    private AppCache() {
    }

    public static void init(Application application) {
        // The no-argument Handler binds to the calling thread's Looper, so init has to run on the
        // main thread for this to be a main-thread handler.
        mainHandler = new Handler();
        versionCode = PackageUtil.getVersionCode(application);
        // Despite the field name, this stores the version name, and getPackageName returns it.
        packageName = PackageUtil.getVersionName(application);
        // channel receives the package name from AppInfo, not AppInfo's channel value;
        // GlobalApplication compares it against brand package names.
        channel = PackageUtil.getAppInfo(application).getPackageName();
    }

    public static String getChannel() {
        return channel;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
