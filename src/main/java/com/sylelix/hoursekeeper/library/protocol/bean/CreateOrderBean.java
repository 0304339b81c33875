/*
 * Holds the result of creating an order as a plain mutable record extending BaseModel. Its getters
 * and setters store and return values unchanged, leaving callers to interpret the numeric codes
 * for platform, fee type and status.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 创建订单返回结果
 *
 */
public class CreateOrderBean extends BaseModel {

    /**
     * id, platformNo, payType and status are primitive ints, so a field that was never set reads
     * as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private String userId;//用户id
    private String deviceId;//设备id
    private int platformNo;//平台类型
    private String orderNo;//订单号
    /**
     * Held as a double, so decimal amounts are kept in binary floating point, and values such as
     * 0.1 are stored as close approximations.
     */
    private double fee; //金额
    private int payType;//管理费类型
    private int status;//状态

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlatformNo() {
        return platformNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getFee() {
        return fee;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatformNo(int platformNo) {
        this.platformNo = platformNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
