/*
 * Details of one order as the server reports them, read-only through getters. The lock the order
 * concerns may come as a bound device or as a stock entry.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.util.Date;

/**
 * 订单详情
 */
public class OrderDetailsBean extends BaseModel {

    private long id;
    private String orderNo; // 订单号
    private double fee; // 金额
    private int orderType; // 订单类型 (NB 续费 / 延保)
    private int status; // 订单状态
    private String remark;
    private Date payTime;
    private Date refundTime;
    /**
     * Gson leaves any lock object the response omits as null, so check both fields before using
     * either.
     */
    private LockDevice lockDevice; // 已绑定的锁
    private LockStroageBean lockStorage; // 未绑定的锁 (库存)

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getFee() {
        return fee;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public Date getPayTime() {
        return payTime;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public LockDevice getLockDevice() {
        return lockDevice;
    }

    public LockStroageBean getLockStorage() {
        return lockStorage;
    }
}
