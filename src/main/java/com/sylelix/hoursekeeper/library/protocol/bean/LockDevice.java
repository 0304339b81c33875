/*
 * Holds one lock with its keys, users and service plans. Most fields have only getters. The eight
 * with setters (id, address, version, alarmEnable, fireAlarm, tpss, lockUser, checkLockVersion)
 * are the ones the app can change on an object it already holds. The list getters hand back the
 * stored list itself, so a caller that edits one edits this device, and each list stays null when
 * it was never filled.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;

/**
 * 门锁设备: one lock as the server lists it, with the current user's relation to it.
 * Counters that may be absent (the *Used ones) are boxed, so callers can fall back to
 * counting the lists themselves.
 */
public class LockDevice extends BaseModel {

    private String id; // 设备id
    private String imei; // NB/WiFi 模块 imei
    private String address; // 蓝牙地址 (MAC)
    private String channelCode; // 渠道号, picks the BLE key set
    private String model; // 型号
    /**
     * Gson fills this from either the key newProtocol or isNewProtocol; when a payload carries
     * both, the one read last wins.
     */
    @SerializedName(value = "newProtocol", alternate = {"isNewProtocol"})
    private boolean newProtocol; // 是否新协议锁
    private String ownerId; // 拥有人id
    private String version; // 固件版本
    private String sn;
    private String iccid;
    private String operator; // 运营商
    private int platformCode; // 平台编号, e.g. 410 / 610
    private int state; // 门锁状态
    /**
     * Boxed so a missing value stays null instead of reading as 0.
     */
    private Integer rssi; // 信号强度, null while unknown
    /**
     * Plain int, so a value the server leaves out reads as 0 and falls in the low range.
     */
    private int batteryLevel; // 电量 (千分比, <= 200 is low)
    /**
     * Boxed, so it has three states: on, off, and null when the payload omits it.
     */
    private Boolean alarmEnable; // 胁迫报警是否允许
    private boolean fireAlarm; // 防火报警是否允许
    private boolean tpss; // 临时密码开关
    private int displayDeviceStatus; // 1 = 显示门状态
    private int tempPwdSize; // 临时密码个数
    private Date ueUpdateTime; // 模块最后上报时间
    private Date warrantyDate; // 保修到期时间
    /**
     * These two dates stay as the server's text, unlike the Date fields above, so nothing here
     * parses or checks them.
     */
    private String nbExpiredDate; // NB 服务到期日期
    private String nbActivationDate; // NB 激活日期
    private int nbStatus; // NB 状态: -1 永久失效, 0 欠费停机, 1 使用中
    private int pwdAllowed; // 可存储密码总数
    /**
     * With the matching Allowed field this gives the free slots, e.g. 100 allowed and 30 used
     * leaves 70, but only after a null check.
     */
    private Integer pwdUsed;
    private int phoneAllowed; // 可存储手机总数
    private Integer phoneUsed;
    private int fingerAllowed; // 可存储指纹总数
    private Integer fingerUsed;
    private int cardAllowed; // 可存储门卡总数
    private Integer cardUsed;
    private Product product;
    private LockUser lockUser; // 当前用户在此锁上的身份
    /**
     * Unlike lockUser it has no setter, so it only ever holds what the object was created with.
     */
    private LockUser targetLockUser; // 查询的目标用户 (device/info/lock_user)
    private List<LockUser> lockUsers;
    private List<Fingerprint> fingerprints;
    private List<DoorCard> doorCards;
    private List<DoorPwd> doorPwds;
    private List<NBPayType> nbPayTypes; // NB 续费套餐
    private List<WarrantyExtPayType> warrantyExtPayTypes; // 延保套餐
    /**
     * Not transient, so a checkLockVersion key in the JSON would set it, and Java serialisation
     * keeps it when the device is passed in an Intent.
     */
    private boolean checkLockVersion; // 进入门锁页面时是否检查固件版本 (set by the app, not the server)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getModel() {
        return model;
    }

    public boolean isNewProtocol() {
        return newProtocol;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSn() {
        return sn;
    }

    public String getIccid() {
        return iccid;
    }

    public String getOperator() {
        return operator;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    public int getState() {
        return state;
    }

    public Integer getRssi() {
        return rssi;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Returns the boxed value; unboxing it in a condition throws NullPointerException when the
     * flag was never sent.
     */
    public Boolean isAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(Boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public boolean isFireAlarm() {
        return fireAlarm;
    }

    public void setFireAlarm(boolean fireAlarm) {
        this.fireAlarm = fireAlarm;
    }

    public boolean isTpss() {
        return tpss;
    }

    public void setTpss(boolean tpss) {
        this.tpss = tpss;
    }

    public int getDisplayDeviceStatus() {
        return displayDeviceStatus;
    }

    public int getTempPwdSize() {
        return tempPwdSize;
    }

    public Date getUeUpdateTime() {
        return ueUpdateTime;
    }

    public Date getWarrantyDate() {
        return warrantyDate;
    }

    public String getNbExpiredDate() {
        return nbExpiredDate;
    }

    public String getNbActivationDate() {
        return nbActivationDate;
    }

    public int getNbStatus() {
        return nbStatus;
    }

    public int getPwdAllowed() {
        return pwdAllowed;
    }

    public Integer getPwdUsed() {
        return pwdUsed;
    }

    public int getPhoneAllowed() {
        return phoneAllowed;
    }

    public Integer getPhoneUsed() {
        return phoneUsed;
    }

    public int getFingerAllowed() {
        return fingerAllowed;
    }

    public Integer getFingerUsed() {
        return fingerUsed;
    }

    public int getCardAllowed() {
        return cardAllowed;
    }

    public Integer getCardUsed() {
        return cardUsed;
    }

    public Product getProduct() {
        return product;
    }

    public LockUser getLockUser() {
        return lockUser;
    }

    /**
     * Replaces the current user's relation to this lock on this object.
     */
    public void setLockUser(LockUser lockUser) {
        this.lockUser = lockUser;
    }

    public LockUser getTargetLockUser() {
        return targetLockUser;
    }

    public List<LockUser> getLockUsers() {
        return lockUsers;
    }

    public List<Fingerprint> getFingerprints() {
        return fingerprints;
    }

    public List<DoorCard> getDoorCards() {
        return doorCards;
    }

    public List<DoorPwd> getDoorPwds() {
        return doorPwds;
    }

    public List<NBPayType> getNbPayTypes() {
        return nbPayTypes;
    }

    public List<WarrantyExtPayType> getWarrantyExtPayTypes() {
        return warrantyExtPayTypes;
    }

    public boolean isCheckLockVersion() {
        return checkLockVersion;
    }

    /**
     * Defaults to false until set here or read from a payload.
     */
    public void setCheckLockVersion(boolean checkLockVersion) {
        this.checkLockVersion = checkLockVersion;
    }
}
