/*
 * Builds command 24 with one flag byte for door settings, after a header that declares a one-byte
 * data area, and appends CommandUtil's checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BleSetLockFlagsCommand extends BaseCommand {
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) 24) + "0001";

    public BleSetLockFlagsCommand(String macAddress, boolean doorStatus, boolean doorMagneticStatus,
                                  boolean doorReverseStatus, ResultCallback callback) {
        super(macAddress, callback);

        String flagHex = buildFlags( doorStatus,  doorMagneticStatus,doorReverseStatus);

        String infoFrame = headerPrefix  + flagHex;

        // 加上校验位
        String commandFrame = CommandUtil.appendChecksum(infoFrame);

        setPayloadHex(commandFrame);

    }
    /**
     * Bit 0 is doorStatus, bit 1 is doorMagneticStatus and bit 2 is doorReverseStatus, regardless
     * of the order the bits are set in. So doorStatus and doorReverseStatus both true give 05.
     */
    private  static String  buildFlags(boolean  doorStatus, boolean  doorMagneticStatus, boolean  doorReverseStatus) {
        byte  flags = 0;
        if ( doorMagneticStatus ) {
            flags |= 1 << 1;
        }
        if ( doorStatus ) {
            flags |= 1 << 0;
        }
        if ( doorReverseStatus ) {
            flags |= 1 << 2;
        }
        return  HexUtil.byteToHex( flags );
    }

    @Override
    public byte getCommandCode() {
        return 24;
    }

}
