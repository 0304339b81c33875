/*
 * Wraps an incoming frame and exposes its data area only as hex text. The byte constants give
 * names to the status values 2, 4 and 5.
 */
package com.sylelix.ble.bean;

import com.sylelix.ble.frame.IncomingFrame;

public class BleDeviceInfoBean extends IncomingFrame {
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_FOUR = 4;
    public static final byte TYPE_FIVE = 5;

    public BleDeviceInfoBean(byte[] body) {
        super(body);
    }

    public String getDeviceInfo() {
        return getDataHex();
    }
}
