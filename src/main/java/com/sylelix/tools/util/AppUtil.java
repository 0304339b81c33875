/*
 * Checks whether an app package is installed by asking the package manager for its info;
 * isWechatInstalled applies this check to one fixed package name.
 */
package com.sylelix.tools.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用相关工具
 */
public class AppUtil {

    /**
     * 微信包名
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private AppUtil() {
    }

    public static boolean isWechatInstalled(Context context) {
        return isPackageInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or name returns false without asking the package manager.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how the package manager reports a package that is not
            // installed.
            return false;
        }
    }
}
