/*
 * Holds one help entry: a title and two page links, with getters only, plus the name and creation
 * time from BaseModel.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 常见问题
 */
public class CommonProblem extends BaseModel {

    private String title;
    private String link; // 中文页面地址
    private String enLink; // 英文页面地址

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getEnLink() {
        return enLink;
    }
}
