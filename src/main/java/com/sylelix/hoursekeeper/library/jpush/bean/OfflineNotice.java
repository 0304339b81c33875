/*
 * Serializable holder for a notice's content text, an mdToken string and a user id. It has no
 * logic of its own and is filled and read only through its getters and setters.
 */
package com.sylelix.hoursekeeper.library.jpush.bean;

import java.io.Serializable;

public class OfflineNotice implements Serializable {
    private String content;
    private String mdToken;
    private String userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMdToken() {
        return mdToken;
    }

    public void setMdToken(String mdToken) {
        this.mdToken = mdToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
