/*
 * Sends an empty-payload request with command byte 34 and parses the raw reply into a
 * BleLockImeiBean. A reply status of VALID_CODE is accepted on top of what the base class accepts.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.ui.BluetoothUtil;

public class ReadBattery extends BaseCommand<BleLockImeiBean> {

    public static final byte VALID_CODE = 0x2;

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 34) + "0000";

    public ReadBattery(String address, ResultCallback<BleLockImeiBean> callback) {
        super(address, callback);
        String command = prefix;
        // The checksum is computed over the frame minus its first byte (two hex characters) and
        // appended as the last field.
        command += BluetoothUtil.checksum(command.substring(2));
        send(command);
    }

    @Override
    public BleLockImeiBean parseResponse(IncomingFrame frame) {
        return new BleLockImeiBean(frame.getRaw());
    }

    @Override
    protected boolean isValidStatus(byte status) {
        return (super.isValidStatus(status) || status == VALID_CODE);
    }

    @Override
    public byte getCommandCode() {
        return 34;
    }
}
