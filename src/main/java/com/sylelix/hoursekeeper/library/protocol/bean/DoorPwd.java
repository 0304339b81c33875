/*
 * Holds one lock password record with getters only. id and pwdId are boxed and can be null when
 * absent, while status, a plain int, reads as 0 then.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 门锁密码
 */
public class DoorPwd extends BaseModel {

    private Long id;
    private Integer pwdId; // 密码在锁内的编号
    private String deviceId;
    private String userId;
    private int status; // 0 正常

    public Long getId() {
        return id;
    }

    public Integer getPwdId() {
        return pwdId;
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
