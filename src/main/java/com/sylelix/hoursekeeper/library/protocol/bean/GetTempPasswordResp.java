/*
 * Carries a device's temporary-password details, together with its settings and capacity counts,
 * from the temporary-password request as a mutable record extending BaseModel. Every field has a
 * plain getter and setter that store values as given, with no validation or conversion, so callers
 * interpret the units and codes. Primitive fields read 0 or false when never set, which cannot be
 * told apart from a real zero or false. tempPwdStatus is boxed and stays null when unset.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.util.Date;

/**
 * 获取临时密码返回结果
 *
 */
public class GetTempPasswordResp extends BaseModel {

    private String id;    //设备id
    private String ownerId;//拥有人id
    private String channelCode;//渠道号
    private String productId;//产品id
    private String imei;    //imei
    private String tempPwd; //临时密码
    /**
     * "0"：正常状态
     * "1"：休眠状态
     * "2"：空闲状态
     * "3"：错误状态
     * "null"：从未设置临时密码
     */
    private Integer tempPwdStatus;

    /**
     * An unset count reads as 0, the same as a count of zero uses.
     */
    private int tempPwdTimes; //临时密码使用次数
    private String version;//硬件版本
    private String address;//设备地址
    /**
     * The creation time is a Date, while the start and end times below are Strings. Nothing here
     * parses them or checks that the start comes before the end.
     */
    private Date tempPwdCreateTime; //创建临时密码时间(时间戳)
    private String tempPwdStartTime; //临时密码生效时间 空表示永久
    private String tempPwdEndTime; //临时密码失效时间
    /**
     * power and powerTime are set separately, so a reading and its timestamp can get out of step
     * if only one setter is called.
     */
    private int power;//电量
    private Date powerTime;//电量采集时间(时间戳)
    /**
     * These boolean flags default to false when never set.
     */
    private boolean recordEnable; //通话录音是否允许 true-允许，false- 不允许
    private boolean alarmEnable;  //胁迫报警是否允许 true-允许，false- 不允许
    /**
     * The card, finger and phone pairs below are stored independently. No method checks one value
     * against its partner or against zero.
     */
    private int cardUsed;  //剩余可添加的门卡数
    private int cardAllowed; //可存储门卡总数
    private int fingerUsed;  //剩余可添加的指纹数
    private int fingerAllowed; //可存储指纹总数
    private int phoneUsed;  //剩余可添加的手机数
    private int phoneAllowed; //可存在手机总数
    /**
     * The offset is in milliseconds, e.g. UTC+8 is 8 × 3,600,000 = 28,800,000 and UTC-5 is
     * -18,000,000. An int reaches about ±2.1 billion, so any real offset fits.
     */
    private int timeZone; //时区差-时间偏移量:毫秒
    private boolean fireAlarm; //防火报警是否允许 true-允许，false- 不允许
    private boolean tpss;  //顺序是否正

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getImei() {
        return imei;
    }

    public String getTempPwd() {
        return tempPwd;
    }

    /**
     * Returns null when no status was set, and auto-unboxing the result to int in that case throws
     * a NullPointerException.
     */
    public Integer getTempPwdStatus() {
        return tempPwdStatus;
    }

    public int getTempPwdTimes() {
        return tempPwdTimes;
    }

    public String getVersion() {
        return version;
    }

    public String getAddress() {
        return address;
    }

    public Date getTempPwdCreateTime() {
        return tempPwdCreateTime;
    }

    public String getTempPwdStartTime() {
        return tempPwdStartTime;
    }

    public String getTempPwdEndTime() {
        return tempPwdEndTime;
    }

    public int getPower() {
        return power;
    }

    public Date getPowerTime() {
        return powerTime;
    }

    public boolean isRecordEnable() {
        return recordEnable;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public int getCardUsed() {
        return cardUsed;
    }

    public int getCardAllowed() {
        return cardAllowed;
    }

    public int getFingerUsed() {
        return fingerUsed;
    }

    public int getFingerAllowed() {
        return fingerAllowed;
    }

    public int getPhoneUsed() {
        return phoneUsed;
    }

    public int getPhoneAllowed() {
        return phoneAllowed;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public boolean isFireAlarm() {
        return fireAlarm;
    }

    public boolean isTpss() {
        return tpss;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTempPwd(String tempPwd) {
        this.tempPwd = tempPwd;
    }

    public void setTempPwdStatus(Integer tempPwdStatus) {
        this.tempPwdStatus = tempPwdStatus;
    }

    public void setTempPwdTimes(int tempPwdTimes) {
        this.tempPwdTimes = tempPwdTimes;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTempPwdCreateTime(Date tempPwdCreateTime) {
        this.tempPwdCreateTime = tempPwdCreateTime;
    }

    public void setTempPwdStartTime(String tempPwdStartTime) {
        this.tempPwdStartTime = tempPwdStartTime;
    }

    public void setTempPwdEndTime(String tempPwdEndTime) {
        this.tempPwdEndTime = tempPwdEndTime;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPowerTime(Date powerTime) {
        this.powerTime = powerTime;
    }

    public void setRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public void setCardUsed(int cardUsed) {
        this.cardUsed = cardUsed;
    }

    public void setCardAllowed(int cardAllowed) {
        this.cardAllowed = cardAllowed;
    }

    public void setFingerUsed(int fingerUsed) {
        this.fingerUsed = fingerUsed;
    }

    public void setFingerAllowed(int fingerAllowed) {
        this.fingerAllowed = fingerAllowed;
    }

    public void setPhoneUsed(int phoneUsed) {
        this.phoneUsed = phoneUsed;
    }

    public void setPhoneAllowed(int phoneAllowed) {
        this.phoneAllowed = phoneAllowed;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setFireAlarm(boolean fireAlarm) {
        this.fireAlarm = fireAlarm;
    }

    public void setTpss(boolean tpss) {
        this.tpss = tpss;
    }
}
