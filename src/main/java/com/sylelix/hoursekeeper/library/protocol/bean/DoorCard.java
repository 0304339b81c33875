/*
 * Holds one door card record with getters only; every value is text except status, a plain int
 * that reads as 0 when the record never set it.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 门卡
 */
public class DoorCard extends BaseModel {

    private String id;
    private String cardId; // 卡号
    private String deviceId;
    private String userId;
    private int status; // 0 正常

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }
}
