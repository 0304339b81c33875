package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * App 版本信息, as returned by the version check.
 */
public class AppVersionInfo extends BaseModel {

    private int code; // 版本号 (versionCode)
    private String url; // 安装包下载地址
    private String declaration; // 更新说明
    /**
     * This is an int, not a boolean. A missing force reads as 0, so only an explicit 1 forces the
     * update.
     */
    private int force; // 1 = 强制更新

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getForce() {
        return force;
    }
}
