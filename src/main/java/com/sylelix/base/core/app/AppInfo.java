/*
 * Plain mutable record of version code, version name, package name and channel, built and cached
 * by PackageUtil.
 */
package com.sylelix.base.core.app;

public class AppInfo {

    /**
     * Boxed, so it stays null until set; PackageUtil.getVersionCode unboxes it and then throws
     * NullPointerException.
     */
    private Integer versionCode;//版本号
    private String versionName;//版本名
    private String packageName;//报名
    private String channel;//渠道

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannel() { return channel;
    }

    public Integer getVersionCode() { return versionCode;
    }

    public String getVersionName() { return versionName;
    }

    public String getPackageName() { return packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
