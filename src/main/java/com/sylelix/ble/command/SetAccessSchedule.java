/*
 * Builds a schedule frame for one user: the user id length and the id, a flag byte, start and end
 * times and a weekday bitmask. The total payload length in bytes goes in front and a checksum goes
 * at the end.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

import java.util.Date;
import java.util.List;

public class SetAccessSchedule extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 19);

    public SetAccessSchedule(String address, String userId, boolean revocable, boolean enabled, Date startTime, Date endTime, List<Integer> daysOfWeek, ResultCallback callback) {
        super(address, callback);
        byte[] key = new byte[2];
        ByteConvertUtil.writeShort(key, (short) (userId.length() / 2), 0);
        String userIdLength = HexUtil.bytesToHex(key);
        String featureHex = buildFlags(revocable, enabled);
        String command = userIdLength + userId
                + featureHex + CommandUtil.formatTime(startTime, false)
                + CommandUtil.formatTime(endTime, false)
                + CommandUtil.toBitmask(daysOfWeek);
        byte[] commandPar = new byte[2];
        // The outer length counts every payload byte, including the inner user id length field, so
        // it can only be computed once the payload is complete.
        ByteConvertUtil.writeShort(commandPar, (short) (command.length() / 2), 0);
        String parLength = HexUtil.bytesToHex(commandPar);
        command = prefix + parLength + command;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    // Flag byte: bit 1 = revocable, bit 0 = enabled
    private static String buildFlags(boolean revocable, boolean enabled) {
        // Both flags true gives 2 | 1 = 3, hex 03; enabled alone gives 01; neither gives 00.
        byte flags = 0;
        if (revocable) {
            flags |= 2;
        }
        if (enabled) {
            flags |= 1;
        }
        return HexUtil.byteToHex(flags);
    }

    @Override
    public byte getCommandCode() {
        return 19;
    }
}
