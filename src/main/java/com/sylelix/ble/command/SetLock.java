/*
 * Sends command byte 35 with a zero payload length and a checksum taken over the frame after its
 * first byte.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class SetLock extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 35) + "0000";

    public SetLock(String address, ResultCallback callback) {
        super(address, callback);
        String command = prefix;
        command += BluetoothUtil.checksum(command.substring(2));
        send(command);
    }

    @Override
    public byte getCommandCode() {
        // Matches the byte written into prefix.
        return 35;
    }
}
