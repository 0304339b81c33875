/*
 * Writes the phone's current time to the device as a fixed eight-byte payload: the time from
 * CommandUtil.formatTime followed by the time-zone offset in hours as one byte.
 */
package com.sylelix.ble.command;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

import java.util.Date;

public class SetDeviceTime extends BaseCommand {

    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 21) + "0008";

    public SetDeviceTime(String address, ResultCallback callback) {
        super(address, callback);
        Date currentTime = new Date();
        String command = prefix
                + CommandUtil.formatTime(currentTime, true)
                + HexUtil.byteToHex((byte) DateUtil.getTimeZoneOffsetHours());
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public byte getCommandCode() {
        return 21;
    }
}
