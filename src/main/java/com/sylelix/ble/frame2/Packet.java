/*
 * Holds one packet's type byte, sequence index, text content and an IncomingFrame, and inherits
 * the error code constants from ErrorCodes. A packet is built either from a raw byte array, whose
 * third byte becomes the type, or from a type, index and content, which creates an empty frame
 * stamped with the same type.
 */
package com.sylelix.ble.frame2;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame.error.ErrorCodes;

/**
 * @description 封包信息基类
 */
public class Packet extends ErrorCodes {

    protected byte type;
    protected int index = 0;
    protected String content = null;
    protected IncomingFrame payload;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String getContent() {
        return content;
    }

    public IncomingFrame getPayload() {
        return payload;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public Packet(byte type) {
        this.type = type;
    }

    /**
     * The array needs at least three bytes, because value[2] is read before the frame is built
     * from the whole array.
     */
    public Packet(byte[] value) {
        this(value[2]);
        this.payload = new IncomingFrame(value);
    }

    public void setPayload(IncomingFrame payload) {
        this.payload = payload;
    }

    public Packet(byte type, int index, String content) {
        this.type = type;
        this.index = index;
        this.content = content;
        this.payload = new IncomingFrame();
        this.payload.setType(type);
    }


}
