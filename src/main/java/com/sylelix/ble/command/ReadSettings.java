/*
 * Requests the device's settings with command byte -72 and an empty payload, and turns the raw
 * reply frame into a BleDeviceStatusBean.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleDeviceStatusBean;
import com.sylelix.ble.ui.BluetoothUtil;

public class ReadSettings extends BaseCommand<BleDeviceStatusBean> {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) -72) + "0000";

    public ReadSettings(String address, ResultCallback<BleDeviceStatusBean> callback) {
        super(address, callback);
        String command = prefix;
        // BluetoothUtil.checksum skips the first byte of the frame (the first two hex characters);
        // its result is appended as the frame's last field.
        command += BluetoothUtil.checksum(command.substring(2));
        send(command);
    }

    @Override
    public BleDeviceStatusBean parseResponse(IncomingFrame f) {
        return new BleDeviceStatusBean(f.getRaw());
    }

    @Override
    public byte getCommandCode() {
        return -72;
    }
}
