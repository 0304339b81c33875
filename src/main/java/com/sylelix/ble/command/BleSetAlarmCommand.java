/*
 * Builds command 36 with a one-byte data area holding the alarm choice, then appends
 * BluetoothUtil's checksum of the frame minus its first two hex characters.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleSetAlarmCommand extends BaseCommand {

    public BleSetAlarmCommand(String macAddress, Boolean alarm, ResultCallback callback) {
        super(macAddress, callback);
        // A null choice is treated as true, which sends 00.
        if (alarm == null) {
            alarm = true;
        }
        String alarmStr;
        // The encoding is inverted: true sends 00 and false sends 01.
        if (Boolean.TRUE.equals(alarm)) {
            alarmStr = "00";
        } else {
            alarmStr = "01";
        }

        String alarmFrame = FRAME_PREFIX + HexUtil.byteToHex(getCommandCode()) + "0001" + alarmStr;

        String commandFrame = alarmFrame + BluetoothUtil.checksum(alarmFrame.substring(2));

        setPayloadHex(commandFrame);
    }

    @Override
    public byte getCommandCode() {
        return 36;
    }
}
