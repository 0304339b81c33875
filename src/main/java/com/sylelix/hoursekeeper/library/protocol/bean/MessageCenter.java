/*
 * A single message-centre entry with an id, a second identifier lmid and its text, all read-only
 * through getters.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 消息中心的一条消息
 */
public class MessageCenter extends BaseModel {

    private String id;
    private String lmid;
    private String content;

    public String getId() {
        return id;
    }

    public String getLmid() {
        return lmid;
    }

    public String getContent() {
        return content;
    }
}
