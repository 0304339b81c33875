/*
 * Holds one notice text string, set once in the constructor and read back through a getter.
 */
package com.sylelix.hoursekeeper.business.main.transfer;

public class NoticeText {

    /**
     * 通知文本
     */
    private String text;

    public NoticeText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
