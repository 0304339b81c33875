/*
 * Builds command 29 to store a card. The data area holds the card id with its two-byte length, a
 * flag byte, the start and end times, and a weekday bitmask. It gets a two-byte length in front
 * and CommandUtil's checksum after it.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

import java.util.Date;
import java.util.List;

public class BleSetCardCommand extends BaseCommand {
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) 29);

    public BleSetCardCommand(String macAddress, String cardId, boolean lockIgnoreList, boolean schedule,
                             Date start, Date end, List<Integer> days, ResultCallback callback) {
        super(macAddress, callback);

        byte[] cardLength = new byte[2];
        // cardId must already be hex text. Its length field is in bytes, so "A1B2C3D4" writes 4.
        ByteConvertUtil.writeShort(cardLength, (short) (cardId.length() / 2), 0);
        String cardRange = HexUtil.bytesToHex(cardLength);

        String flag = buildFlagByte(lockIgnoreList, schedule);
        String startTimeStr = CommandUtil.formatTime(start, false);
        String endTimeStr = CommandUtil.formatTime(end, false);
        String enableDay = CommandUtil.toBitmask(days);

        String dataFrame = cardRange + cardId + flag + startTimeStr + endTimeStr + enableDay;
        byte[] dataLength = new byte[2];
        // The outer length covers everything from the card length to the bitmask, measured after
        // all parts are joined.
        ByteConvertUtil.writeShort(dataLength, (short) (dataFrame.length() / 2), 0);
        String dataLen = HexUtil.bytesToHex(dataLength);

        dataFrame = headerPrefix + dataLen + dataFrame;

        // 加上校验位
        String commandFrame = CommandUtil.appendChecksum(dataFrame);

        setPayloadHex(commandFrame);
    }

    /**
     * Bit 1 marks lockIgnoreList and bit 0 marks schedule, so both true give 3 and schedule alone
     * gives 1.
     */
    public static String buildFlagByte(boolean lockIgnoreList, boolean schedule) {
        byte flag = 0;
        if (lockIgnoreList) {
            flag |= 1 << 1;
        }

        if (schedule) {
            flag |= 1 << 0;
        }
        return HexUtil.byteToHex(flag);
    }

    @Override
    public byte getCommandCode() {
        return 29;
    }
}
