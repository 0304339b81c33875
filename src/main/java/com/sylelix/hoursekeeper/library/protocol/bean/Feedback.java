/*
 * Holds one feedback entry and its reply as a plain mutable record extending BaseModel. Each
 * getter and setter stores and returns the value unchanged. questionType is a plain int, so values
 * outside the documented codes are accepted, and an unset value reads as 0.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.util.Date;
import java.util.List;

/**
 * 意见反馈
 *
 */
public class Feedback extends BaseModel {

    private String id;
    private String content;
    /*问题类型  1-应用问题 2-锁的问题 3-意见建议*/
    private int questionType;
    private String userId;
    private String phone;
    private String email;
    /**
     * reply and replyTime are set independently, so nothing prevents a reply without a time or a
     * time without a reply.
     */
    private String reply;
    private Date replyTime;
    //图片路径
    private String imageUrl;
    /**
     * imageUrl and imageUrlList are separate fields, and nothing here keeps them consistent with
     * each other.
     */
    private List<String> imageUrlList;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getReply() {
        return reply;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the caller's list reference itself, and the getter returns that same reference, so
     * later changes to the list through either side are shared.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
