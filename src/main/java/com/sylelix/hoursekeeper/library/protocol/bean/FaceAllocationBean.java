/*
 * Holds one key-to-user assignment as two strings, id and userId, each with a getter and setter;
 * name and creation time come from BaseModel.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 人脸/密码分配: which key goes to which user.
 */
public class FaceAllocationBean extends BaseModel {

    private String id;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
