/*
 * Holds a lock's state code, signal strength and battery level as a plain mutable record, which,
 * unlike the other beans here, does not extend BaseModel.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 状态
 *
 */
public class DoorStateBean {
    private String id;
    private int state;// 门锁状态
    private int rssi;// 信号强度
    /**
     * The battery level is a String, not a number; nothing here parses or range-checks it.
     */
    private String batteryLevel;// 电量

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getRssi() {
        return rssi;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
