/*
 * Holds one user's place on a lock as the server returns it, and is the record LockAuthority
 * checks. Roles compare by number, so a smaller value outranks a larger one. The validity fields
 * are only looked at when agingEnable is Boolean.TRUE. The key lists group what is registered for
 * this user. Setters cover the role, the name, the validity fields and two of the four key lists,
 * so screens can edit an instance in place.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.util.Date;
import java.util.List;

/**
 * 门锁用户: one user of a lock with the role, the validity period (时效) and the keys
 * (fingerprints, cards, passwords, faces) registered for that user.
 */
public class LockUser extends BaseModel {

    private String userId;
    private String deviceId;
    private String phone;
    private int role; // 1 超级管理员, 2 管理员, 3 普通用户
    private String roleName; // 用户在锁上的名称
    private String icon;
    private String userIcon; // 用户头像
    private UserInfo userinfo; // 用户账号信息
    /**
     * Boxed, and null counts as off, since LockAuthority applies the validity period only when
     * this is Boolean.TRUE.
     */
    private Boolean agingEnable; // 是否开启时效
    /**
     * Null also means not allowed. LockAuthority lets the super admin unlock by phone whatever
     * this flag says.
     */
    private Boolean allowPhoneUnlock; // 是否允许手机开锁
    private boolean allowRemoteUnlock; // 是否允许远程开锁
    /**
     * Compared by calendar day only (yyyyMMdd as a number), with both bounds inclusive. A null
     * bound is not checked.
     */
    private Date startDate; // 时效开始日期
    private Date endDate; // 时效结束日期
    /**
     * Only the hour and minute count. When the start is not before the end, the window runs past
     * midnight: with 22:00 to 06:00, a time of 03:00 passes and is counted against the previous
     * day.
     */
    private Date startTime; // 每天开始时间
    private Date endTime; // 每天结束时间
    /**
     * Weekday numbers run from 0 for Sunday to 6 for Saturday. Null or blank means every day.
     */
    private String weekRepeat; // 重复的星期, comma separated, e.g. "1,2,3"
    private List<Fingerprint> fingerprintList;
    private List<DoorCard> doorCardList;
    private List<DoorPwd> doorPwdList;
    private List<FaceRecognition> faceList;

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public Boolean getAgingEnable() {
        return agingEnable;
    }

    public void setAgingEnable(Boolean agingEnable) {
        this.agingEnable = agingEnable;
    }

    public Boolean getAllowPhoneUnlock() {
        return allowPhoneUnlock;
    }

    public void setAllowPhoneUnlock(Boolean allowPhoneUnlock) {
        this.allowPhoneUnlock = allowPhoneUnlock;
    }

    public boolean isAllowRemoteUnlock() {
        return allowRemoteUnlock;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(String weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public List<Fingerprint> getFingerprintList() {
        return fingerprintList;
    }

    public void setFingerprintList(List<Fingerprint> fingerprintList) {
        this.fingerprintList = fingerprintList;
    }

    public List<DoorCard> getDoorCardList() {
        return doorCardList;
    }

    public void setDoorCardList(List<DoorCard> doorCardList) {
        this.doorCardList = doorCardList;
    }

    public List<DoorPwd> getDoorPwdList() {
        return doorPwdList;
    }

    public List<FaceRecognition> getFaceList() {
        return faceList;
    }
}
