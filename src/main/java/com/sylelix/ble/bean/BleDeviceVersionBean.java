/*
 * Reads a version reply. On status zero, the first two data bytes are kept as the version code,
 * returned as hex text, and the ASCII serial is read from byte 2 onward.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

public class BleDeviceVersionBean extends IncomingFrame {
    private byte[] versionCode;//版本号
    private String serial;//序列号

    public BleDeviceVersionBean(byte[] body) {
        super(body);
        if (status == 0) {
            versionCode = new byte[2];
            versionCode[0] = data[0];
            versionCode[1] = data[1];
            this.serial = ByteConvertUtil.bytesToAscii(data, 2, 17);
        }
    }

    /**
     * Replaces the version code with the given array itself. getVersionCode then hexes whatever
     * length that array has.
     */
    public void parse(byte[] data) {
        this.versionCode = data;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getVersionCode() {
        return HexUtil.bytesToHex(versionCode);
    }

    public String getSerial() {
        return serial;
    }
}
