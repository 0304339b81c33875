/*
 * Generic message holder pairing a numeric category (type) and sub-category (smallType) with a
 * payload of type T; type is set by the constructor, while smallType and data stay 0 and null
 * until their setters are called.
 */
package com.sylelix.jpush.bean;

public class JBaseBean<T> {
    private int type;
    public static final int TYPE_APPLICATION = 1;
    public static final int TYPE_DEVICE = 2;
    public static final int SMALL_TYPE_SYSTEM_MSG = 1;
    /**
     * Sub-type values repeat: 1 and 2 each belong to two constants, so smallType alone cannot tell
     * these pairs apart.
     */
    public static final int SMALL_TYPE_LOCKMESSAGE = 1;
    public static final int SMALL_TYPE_OFFLINE = 2;
    public static final int SMALL_TYPE_DEVICE_UPDATE = 2;
    public static final int SMALL_TYPE_DEVICE_DELETE = 3;
    public static final int SMALL_TYPE_DEVICE_ROOT_TRANSFER = 4;
    private int smallType;
    private T data;
    public JBaseBean(int type) {
        this.type = type;
    }
    public T getData() {
        return data;
    }
    public int getSmallType() {
        return smallType;
    }
    public int getType() {
        return type;
    }
    public void setData(T data) {
        this.data = data;
    }
    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }
    public void setType(int type) {
        this.type = type;
    }
}
