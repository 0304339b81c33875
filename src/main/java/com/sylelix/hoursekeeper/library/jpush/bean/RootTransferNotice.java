/*
 * Serializable holder for a transfer notice made of free content text, a device id, a lock name, a
 * lock user name and a user id. Every field is a String that starts null and is set and read only
 * through its plain accessors, so any field the sender never sets stays null for the reader.
 */
package com.sylelix.hoursekeeper.library.jpush.bean;

import java.io.Serializable;

public class RootTransferNotice implements Serializable {
    private String content;
    private String deviceId;
    private String lockName;
    private String lockUserName;
    private String userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
