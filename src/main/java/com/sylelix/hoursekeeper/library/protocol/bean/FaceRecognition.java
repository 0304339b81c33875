/*
 * Holds one face-recognition entry for a user and device as a plain mutable record extending
 * BaseModel, with a getter and setter per field and no validation.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 人脸识别
 *
 */
public class FaceRecognition extends BaseModel {

    /**
     * id, faceId and isAlarm are boxed types and stay null when unset, while status is a primitive
     * int that defaults to 0.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private int status;
    private Integer faceId;
    private Integer isAlarm;

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStatus() {
        return status;
    }

    public Integer getFaceId() {
        return faceId;
    }

    /**
     * May return null, and auto-unboxing that result to int throws a NullPointerException.
     */
    public Integer getIsAlarm() {
        return isAlarm;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFaceId(Integer faceId) {
        this.faceId = faceId;
    }

    public void setIsAlarm(Integer isAlarm) {
        this.isAlarm = isAlarm;
    }
}
