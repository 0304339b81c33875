/*
 * Reports whether the package held in DOUYIN_PACKAGE is installed, by passing it to
 * AppUtil.isPackageInstalled.
 */
package com.sylelix.tools.app;

import android.content.Context;

import com.sylelix.tools.util.AppUtil;

/**
 * 抖音是否安装
 */
public class AppInstallUtil {

    /**
     * 抖音包名
     */
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private AppInstallUtil() {
    }

    public static boolean isAppInstalled(Context context) {
        return AppUtil.isPackageInstalled(context, DOUYIN_PACKAGE);
    }
}
