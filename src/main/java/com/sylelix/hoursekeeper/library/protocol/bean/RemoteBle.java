/*
 * A remote Bluetooth grant as the server lists it. Its type says whether a use count, a time
 * range, both or neither limits it.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 远程蓝牙授权 (微信小程序钥匙)
 */
public class RemoteBle extends BaseModel {

    private int id;
    private int type; // 限制方式: 0 无, 1 次数, 2 时间, 3 次数和时间
    /**
     * Boxed, so a value the response leaves out reads as null rather than 0.
     */
    private Integer times; // 可用次数, 255 = 不限
    private String phone;
    /**
     * These are fixed-width digit strings, so two of them compare in time order as plain strings.
     */
    private String startTime; // yyyyMMddHHmm
    private String endTime; // yyyyMMddHHmm
    private Integer status; // 1 / 2 / 3, see temp_password_status_*

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Integer getTimes() {
        return times;
    }

    public String getPhone() {
        return phone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getStatus() {
        return status;
    }
}
