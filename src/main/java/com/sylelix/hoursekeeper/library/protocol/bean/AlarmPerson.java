/*
 * Holds one alarm contact linked to a device as a plain mutable record extending BaseModel. Each
 * setter stores the value as given and each getter returns it unchanged, so null or empty values
 * pass through without checks.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 告警联系人
 *
 */
public class AlarmPerson extends BaseModel {

    private String id;
    private String deviceId; //设备id
    /**
     * alarmUserId and createUserId are separate fields, and nothing here links them or checks them
     * against each other.
     */
    private String alarmUserId; //告警联系人id
    private String createUserId;// 用户id
    private String phone; // 手机号码
    private String icon; // 头像

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAlarmUserId() {
        return alarmUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAlarmUserId(String alarmUserId) {
        this.alarmUserId = alarmUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
