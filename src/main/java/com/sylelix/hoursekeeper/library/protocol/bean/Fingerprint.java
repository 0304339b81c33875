/*
 * Holds one fingerprint on a lock. Every field has a getter and only alarmEnable also has a
 * setter, so it is the one value callers can change on a loaded record.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 指纹
 */
public class Fingerprint extends BaseModel {

    private String id;
    /**
     * Kept as text; any number parsing is left to the caller.
     */
    private String pageId; // 指纹在锁内的页号 (hex)
    private String keyId; // 快速指纹编号
    private String userId;
    private String deviceId;
    private String roleName; // 所属用户名称
    private String icon; // 所属用户头像
    private int status; // 0 正常
    private boolean alarmEnable; // 胁迫指纹
    /**
     * These two are plain ints, so a fingerprint without them reads 0 in both rather than null.
     */
    private int userId1; // 快速指纹的第一个锁内用户编号
    private int userId2; // 快速指纹的第二个锁内用户编号

    public String getId() {
        return id;
    }

    public String getPageId() {
        return pageId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public int getUserId1() {
        return userId1;
    }

    public int getUserId2() {
        return userId2;
    }
}
