/*
 * Wraps an OutgoingFrame with an index and text content, and reads the command and type bytes
 * through that frame. When no frame is set, both read as -1. Like Packet, it inherits the error
 * code constants.
 */
package com.sylelix.ble.frame2;

import com.sylelix.ble.frame.OutgoingFrame;
import com.sylelix.ble.frame.error.ErrorCodes;

/**
 * @description 封包信息基类
 */
public class Request2 extends ErrorCodes {

    protected int index = 0;
    protected String content = null;
    protected OutgoingFrame source;

    public Request2(OutgoingFrame source) {
        this.source = source;
    }

    public OutgoingFrame getSource() {
        return source;
    }

    /**
     * -1 is the no-frame sentinel, so a frame whose command byte is 0xFF reads the same as a
     * missing frame.
     */
    public byte getCode() {
        if (source != null)
            return source.getCmd();
        return -1;
    }

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public byte getKind() {
        if (source != null)
            return source.getType();
        return -1;
    }

    public void setSource(OutgoingFrame source) {
        this.source = source;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Request2(OutgoingFrame source, int index, String content) {
        this(source);
        this.index = index;
        this.content = content;
    }


}
