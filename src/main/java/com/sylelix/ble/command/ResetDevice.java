/*
 * Builds a reset request from command byte -16, a zero payload length and a checksum, and passes
 * it to send in the constructor.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class ResetDevice extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) -16) + "0000";

    public ResetDevice(String address, ResultCallback callback) {
        super(address, callback);
        String command = prefix;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public byte getCommandCode() {
        // Same value as the byte written into prefix.
        return -16;
    }
}
