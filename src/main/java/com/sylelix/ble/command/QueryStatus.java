/*
 * Builds a status query for one user: a two-byte field giving the length of the hex user id in
 * bytes, then the id itself, behind the command header and with a checksum appended.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class QueryStatus extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 18);

    public QueryStatus(String address, String userId, ResultCallback callback) {
        super(address, callback);
        byte[] key = new byte[2];
        // The length counts bytes, not characters, so a 6-character hex id such as "A1B2C3" is
        // written as 3.
        ByteConvertUtil.writeShort(key, (short) (userId.length() / 2), 0);
        String userIdLength = HexUtil.bytesToHex(key);
        String command = userIdLength + userId;
        command = prefix + command;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public byte getCommandCode() {
        return 18;
    }
}
