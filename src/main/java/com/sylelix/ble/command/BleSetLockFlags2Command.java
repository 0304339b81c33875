/*
 * Builds command 24 with a fixed one-byte data area of flag bits, then appends CommandUtil's
 * checksum. The code and header match BleSetLockFlagsCommand, but the same bits carry different
 * arguments.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BleSetLockFlags2Command extends BaseCommand {
    /**
     * 0001 is the data length, covering only the flag byte.
     */
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) 24) + "0001";

    public BleSetLockFlags2Command(String macAddress, boolean lockIgnoreList, boolean manualFloodControl,
                                   boolean boltStatus, ResultCallback callback) {
        super(macAddress, callback);

        String flagHex = buildFlags(lockIgnoreList, manualFloodControl, boltStatus);

        String infoFrame = headerPrefix + flagHex;

        // 加上校验位
        String commandFrame = CommandUtil.appendChecksum(infoFrame);

        setPayloadHex(commandFrame);

    }

    /**
     * Bit 2 is lockIgnoreList, bit 1 is manualFloodControl and bit 0 is boltStatus. All three true
     * give 07; boltStatus alone gives 01.
     */
    private static String buildFlags(boolean lockIgnoreList, boolean manualFloodControl, boolean boltStatus) {
        byte flags = 0;
        if (lockIgnoreList) {
            flags |= 1 << 2;
        }
        if (manualFloodControl) {
            flags |= 1 << 1;
        }
        if (boltStatus) {
            flags |= 1 << 0;
        }
        return HexUtil.byteToHex(flags);
    }

    @Override
    public byte getCommandCode() {
        return 24;
    }

}
