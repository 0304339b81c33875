/*
 * Builds command 49 with a one-byte data area made from "0" and the state text, then appends
 * BluetoothUtil's checksum of the frame minus its first two hex characters.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleSetStatusCommand extends BaseCommand {

    public BleSetStatusCommand(String macAddress, String state, ResultCallback callback) {
        super(macAddress, callback);
        // state must be a single hex digit so that "3" sends 03; a longer state overruns the
        // declared length 0001.
        String infoFrame = FRAME_PREFIX + HexUtil.byteToHex(getCommandCode()) + "00010" + state;

        String commandFrame = infoFrame + BluetoothUtil.checksum(infoFrame.substring(2));

        setPayloadHex(commandFrame);
    }

    @Override
    public byte getCommandCode() {
        return 49;
    }
}
