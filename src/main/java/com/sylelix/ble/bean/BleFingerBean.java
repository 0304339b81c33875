/*
 * Decodes one step of a fingerprint exchange according to the frame status. Statuses 2 and 4 carry
 * up to three header bytes: index, each and total. Statuses 0 and 3 carry the same header followed
 * by a payload, which is kept both as bytes and as hex page-id text. Any other status sets
 * nothing. isLast reports status zero.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;

public class BleFingerBean extends IncomingFrame {
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_THREE = 3;
    public static final byte TYPE_FOUR = 4;
    public static final byte TYPE_FIVE = 5;

    private String pageIdStr;
    private byte[] payload;
    private byte index;
    private byte each;
    private byte total;

    public BleFingerBean(byte[] body) {
        super(body);
        switch (status) {
            case TYPE_TWO:
            case TYPE_FOUR:
                // Each header byte is guarded separately, so a short data area leaves the missing
                // ones at zero.
                if (data.length > 0) {
                    this.index = data[0];
                }
                if (data.length > 1) {
                    this.each = data[1];
                }
                if (data.length > 2) {
                    this.total = data[2];
                }
                break;
            case 0:
            case TYPE_THREE:
                if (data.length > 0) {
                    this.index = data[0];
                }
                if (data.length > 1) {
                    this.each = data[1];
                }
                if (data.length > 2) {
                    this.total = data[2];
                }
                // The payload is every byte after the three header bytes. For example, a 5-byte
                // data area yields bytes 3 and 4 as the payload, and a four-character page id.
                this.payload = new byte[data.length - 3];
                System.arraycopy(data, 3, payload, 0, data.length - 3);
                this.pageIdStr = HexUtil.bytesToHex(payload);
                break;
        }
    }

    public void setPageIdStr(String pageIdStr) {
        this.pageIdStr = pageIdStr;
    }

    public void setEach(byte each) {
        this.each = each;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setTotal(byte total) {
        this.total = total;
    }

    public byte getEach() {
        return each;
    }

    public byte getIndex() {
        return index;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPageIdStr() {
        return pageIdStr;
    }

    public byte getTotal() {
        return total;
    }

    /**
     * Status 0 is the lock's last enrolment frame: all samples are taken and it carries the final
     * piece of the page id. Status 2 and 3 are intermediate steps.
     */
    public boolean isLast() {
        return status == 0;
    }

    @Override
    public String toString() {
        return "BleFingerBean{" +
                "pageIdStr='" + pageIdStr + '\'' +
                ", index=" + index +
                ", each=" + each +
                ", total=" + total +
                '}';
    }

    /**
     * Overwrites only the payload; pageIdStr keeps the value built in the constructor, so the two
     * can disagree afterward.
     */
    public void parse(byte[] data) {
        this.payload = data;
    }
}
