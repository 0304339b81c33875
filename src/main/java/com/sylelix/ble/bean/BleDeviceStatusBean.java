/*
 * Decodes a status reply. When the frame status is zero, the first three data bytes become
 * unsigned status numbers, and two ASCII fields follow them. Any other status leaves every field
 * at its default: zero for the ints, null for the strings.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

public class BleDeviceStatusBean extends IncomingFrame {
    private int firstStatus;
    private int secondStatus;
    private int thirdStatus;
    private String shortCode;
    private String serialCode;

    public BleDeviceStatusBean(byte[] body) {
        super(body);
        if (status == 0) {
            // Going through two-digit hex text and parsing it in base 16 turns a signed byte into
            // 0..255, so a byte of -1 yields 255 rather than -1.
            this.firstStatus = Integer.parseInt(HexUtil.byteToHex(data[0]), 16);
            this.secondStatus = Integer.parseInt(HexUtil.byteToHex(data[1]), 16);
            this.thirdStatus = Integer.parseInt(HexUtil.byteToHex(data[2]), 16);
            // Offset 3 plus 6 bytes ends exactly where the serial code starts at offset 9. The two
            // ASCII fields therefore sit back to back up to byte 28, and the data area must hold
            // at least 29 bytes.
            this.shortCode = ByteConvertUtil.bytesToAscii(data, 3, 6);
            this.serialCode = ByteConvertUtil.bytesToAscii(data, 9, 20);
        }
    }

    public void setThirdStatus(int thirdStatus) {
        this.thirdStatus = thirdStatus;
    }

    public void setSecondStatus(int secondStatus) {
        this.secondStatus = secondStatus;
    }

    public void setFirstStatus(int firstStatus) {
        this.firstStatus = firstStatus;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public int getThirdStatus() {
        return thirdStatus;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public int getFirstStatus() {
        return firstStatus;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

}
