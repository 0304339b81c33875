/*
 * Sends a hex-encoded device name behind the command header, prefixed by a two-byte field giving
 * its length in bytes, and closes the frame with a checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class SetDeviceName extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 28);

    public SetDeviceName(String address, String hexName, ResultCallback callback) {
        super(address, callback);
        byte[] key = new byte[2];
        // hexName is already hex text, so halving its length gives bytes: "A1B2C3D4" gives 4.
        ByteConvertUtil.writeShort(key, (short) (hexName.length() / 2), 0);
        String deviceNameLength = HexUtil.bytesToHex(key);
        String command = deviceNameLength + hexName;
        command = prefix + command;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public byte getCommandCode() {
        return 28;
    }
}
