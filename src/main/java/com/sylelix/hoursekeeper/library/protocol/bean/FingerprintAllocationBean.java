/*
 * Holds one fingerprint assignment, with its id, name, duress-alarm flag and owning user, as a
 * plain mutable record that does not extend BaseModel. It adds a toString for logging or
 * debugging.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 指纹分配
 *
 */
public class FingerprintAllocationBean {
    private String fingerId;//手机指纹编号
    private String fingerName;//指纹名称
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean alarmEnable;//胁迫是否开启
    private String userId;//用户id

    public String getFingerId() {
        return fingerId;
    }

    public String getFingerName() {
        return fingerName;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public String getUserId() {
        return userId;
    }

    public void setFingerId(String fingerId) {
        this.fingerId = fingerId;
    }

    public void setFingerName(String fingerName) {
        this.fingerName = fingerName;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * String fields are quoted and alarmEnable is not. For example, fingerId "3", fingerName "a",
     * alarmEnable true and userId null give FingerprintAllocationBean{fingerId='3',
     * fingerName='a', alarmEnable=true, userId='null'}.
     */
    @Override
    public String toString() {
        return "FingerprintAllocationBean{" +
                "fingerId='" + fingerId + '\'' +
                ", fingerName='" + fingerName + '\'' +
                ", alarmEnable=" + alarmEnable +
                ", userId='" + userId + '\'' +
                '}';
    }
}
