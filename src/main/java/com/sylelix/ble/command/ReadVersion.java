/*
 * Requests the device's version data with command byte 22 and an empty payload, and parses the raw
 * reply into a BleDeviceRegisterBean.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleDeviceRegisterBean;

public class ReadVersion extends BaseCommand<BleDeviceRegisterBean> {

    /**
     * The header is PREFIX, command byte 22 as hex and a zero two-byte payload length;
     * appendChecksum then closes the frame.
     */
    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 22) + "0000";

    public ReadVersion(String address, ResultCallback<BleDeviceRegisterBean> callback) {
        super(address, callback);
        String command = prefix;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public BleDeviceRegisterBean parseResponse(IncomingFrame frame) {
        return new BleDeviceRegisterBean(frame.getRaw());
    }

    @Override
    public byte getCommandCode() {
        return 22;
    }
}
