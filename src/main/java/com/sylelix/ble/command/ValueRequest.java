/*
 * Builds a frame with code 0x27 that carries one caller-supplied hex byte, checksummed with
 * BluetoothUtil.checksum over everything after the first two hex characters.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 开关命令。
 */
public class ValueRequest extends BaseCommand {

    public ValueRequest(String mac, String open_close, ResultCallback listener) {
        super(mac, listener);

        String psv = open_close;

        // A single hex digit is left-padded, so "1" becomes "01"; longer strings pass through
        // unchanged.
        if (open_close.length() == 1) {
            psv = "0" + open_close;
        }


        String command = PREFIX + HexUtil.byteToHex((byte) 0x27) + "0001" + psv;
        String checksum = BluetoothUtil.checksum(command.substring(2));
        setCommand(command + checksum);
    }


    @Override
    public byte getCommandCode() {
        return 0x27;
    }
}
