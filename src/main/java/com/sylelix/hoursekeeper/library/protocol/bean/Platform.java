package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * The platform a product is built on; its code ("410", "610", ...) picks how a lock is added.
 */
public class Platform extends BaseModel {
    /**
     * This is a String, while LockDevice.platformCode is an int. DeviceModels compares it against
     * String.valueOf(410).
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String toString() {
        return "Platform{code='" + code + '\'' + '}';
    }
}
