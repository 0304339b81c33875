/*
 * Carries one firmware release as the server describes it: where to fetch it, its version, its
 * size and its notes, all read-only through getters.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 固件版本信息
 */
public class LockFirmware extends BaseModel {

    private String url; // 固件下载地址
    private String versionCode; // 固件版本
    /**
     * Boxed, so it stays null when the response leaves it out.
     */
    private Integer byteNum; // 固件字节数, needed by new-protocol locks
    private String declaration; // 更新说明
    private int force; // -1 = 不自动提示

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public Integer getByteNum() {
        return byteNum;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getForce() {
        return force;
    }
}
