/*
 * Holds the device id, device name and an int type for a device-deletion notice, read and written
 * only through plain getters and setters.
 */
package com.sylelix.hoursekeeper.library.jpush.bean;

public class DeleteDeviceNotice {
    private String deviceId;
    private String deviceName;
    private int type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The fields are joined with colons. For example, id d1, name Door and type 2 give "d1:
        // Door: 2: ", with two spaces after the first colon and a trailing colon and space.
        return deviceId + ":  " + deviceName + ": " + type + ": ";
    }
}
