/*
 * Builds the bind frame and passes it to send: the user id text is hex-encoded, XORed with the key
 * through CommandUtil.xorWithKey, then given the command header and a checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BindDevice extends BaseCommand {

    /**
     * The header is PREFIX plus the command byte -10, the same value getCommandCode returns.
     */
    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) -10) + "";

    public BindDevice(String address, String deviceUserId, String key, ResultCallback callback) {
        super(address, callback);
        String lenHex = "";
        if (deviceUserId.length() != 13) {
            lenHex = HexUtil.stringToHex(lenHex + deviceUserId);
        } else {
            lenHex = HexUtil.stringToHex(deviceUserId);
        }
        // Combine the hex data with the key
        String deviceNo = CommandUtil.xorWithKey(lenHex, key);
        String command = deviceNo;
        command = prefix + command;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public byte getCommandCode() {
        return -10;
    }
}
