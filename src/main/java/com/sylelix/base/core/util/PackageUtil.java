/*
 * Package-manager helpers built around a lazily created AppInfo, cached in a static field for the
 * life of the process. The first getAppInfo call reads version code, version name and package
 * name. It then takes the channel from shared preferences, or else from manifest meta-data, and
 * saves that result so later launches skip the lookup. Other methods look up another package's
 * info or a meta-data value, compare installed versions, and open the system installer for an APK
 * file.
 */
package com.sylelix.base.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sylelix.base.core.app.AppInfo;
import com.sylelix.base.core.app.GlobalApplication;

import java.io.File;

/**
 * 包管理
 */
public class PackageUtil {

    private static AppInfo appInfo;
    private static final String TAG = "PackageUtil";

    /**
     * 获取应用信息（版本号、版本名、渠道）
     *
     * @param context Context
     * @return App信息
     */
    public static AppInfo getAppInfo(Context context) {
        // The first AppInfo built is reused even if its lookup failed partway, so nothing is
        // retried; the context matters only on the first call.
        if (appInfo == null) {
            initAppInfo(context);
        }
        return appInfo;
    }

    /**
     * 获取版本号
     *
     * @param context Context
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        AppInfo appInfo = getAppInfo(context);
        // Unboxing throws NullPointerException when the version code was never set, for example
        // after a failed package lookup.
        return appInfo.getVersionCode();
    }

    /**
     * 获取版本名
     *
     * @param context Context
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        AppInfo appInfo = getAppInfo(context);
        return appInfo.getVersionName();
    }

    private static void initAppInfo(Context context) {
        // Assigned before the lookups so that getAppInfo returns a non-null, possibly empty,
        // AppInfo even on failure.
        appInfo = new AppInfo();
        PackageManager pm;
        PackageInfo pi;
        try {
            pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            appInfo.setVersionCode(pi.versionCode);
            appInfo.setVersionName(pi.versionName);
            appInfo.setPackageName(pi.packageName);

            // A stored non-empty channel takes precedence. Otherwise the meta-data value is used
            // and written back. When meta-data lacks the key, null is written, which SpUtil.put
            // turns into a removal, so the lookup repeats on the next launch.
            String channel = SpUtil.getString(context, GlobalApplication.UMENG_CHANNEL_KEY, null);
            if (StringUtils.isNotEmpty(channel)) {
                appInfo.setChannel(channel);
            } else {
                channel = getMetaDataValue(context, GlobalApplication.UMENG_CHANNEL_KEY);
                appInfo.setChannel(channel);
                SpUtil.put(context, GlobalApplication.UMENG_CHANNEL_KEY, (Object) appInfo.getChannel());
            }
        } catch (Exception e) {
            Log.e(TAG, "getPackageInfo error : " + e);
        }
    }

    public static PackageInfo getPackageInfo(Context context, String pkg) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // pi stays null when the package is not installed or the lookup fails, so callers have
            // to check it.
            pi = pm.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            Log.w(TAG, "getPackageInfo by pkg error : " + e);
        }
        return pi;
    }

    /**
     * 获取指定key的meta-data值
     */
    public static String getMetaDataValue(Context context, String key) {
        Object value;
        String metaDataValue = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing key returns null, and a missing meta-data bundle throws into the catch,
            // which also gives null. Non-string values pass through String.valueOf, so an integer
            // 100 becomes "100".
            value = applicationInfo.metaData.get(key);
            if (value == null) {
                return null;
            }

            metaDataValue = String.valueOf(value);
        } catch (Exception e) {
        }
        return metaDataValue;
    }

    public static boolean isVersionAtLeast(Context context, String packageName, int versionCode) {
        PackageInfo pi = getPackageInfo(context, packageName);
        // False when the package is absent. Example: installed code 12 against a required 10 gives
        // true.
        return null != pi && (pi.versionCode >= versionCode);
    }

    /**
     * 安装APK
     */
    public static void installApk(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 the file is exposed as a content URI from the FileProvider with authority
        // packageName.fileprovider, and the installer is granted read access. Older versions take
        // a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    GlobalApplication.getInstance().getPackageName() + ".fileprovider",
                    new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        try {
            // If no activity handles the intent, the exception is printed and the call returns
            // without telling the caller.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
