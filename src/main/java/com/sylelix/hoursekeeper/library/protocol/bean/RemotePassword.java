/*
 * A remote password record from the server, with its use count, its validity range and two
 * separate status values.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 远程密码
 */
public class RemotePassword extends BaseModel {

    private long id;
    private String pwd;
    private Integer times; // 可用次数, 255 = 不限
    private String startTime; // yyyyMMddHHmm
    private String endTime; // yyyyMMddHHmm
    /**
     * Kept apart from status below. This one is boxed and may be null, while status reads as 0
     * when it is absent.
     */
    private Integer pwdStatus; // 1 / 2 / 3, see temp_password_status_*
    private int status; // 1 = 已启用

    public long getId() {
        return id;
    }

    public String getPwd() {
        return pwd;
    }

    public Integer getTimes() {
        return times;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getPwdStatus() {
        return pwdStatus;
    }

    public int getStatus() {
        return status;
    }
}
