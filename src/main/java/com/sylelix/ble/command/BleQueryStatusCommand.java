/*
 * Builds a status frame from HEADER_PREFIX, the state text, and BluetoothUtil's checksum computed
 * over the frame after its first two hex characters.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleQueryStatusCommand extends BaseCommand {
    /**
     * HEADER_PREFIX is public, static and not final, so any reassignment changes every frame built
     * afterward.
     */
    public static String HEADER_PREFIX = FRAME_PREFIX + "";

    public BleQueryStatusCommand(String macAddress, String state, ResultCallback callback) {
        super(macAddress, callback);

        StringBuilder sb = new StringBuilder();
        sb.append(HEADER_PREFIX);

        // Any state other than "1" gets a leading "0", so a state of "2" is sent as "02".
        if (state.equals("1")) {
            sb.append("");
        } else {
            sb.append("0");
        }

        sb.append(state);


        String statusFrame = sb.toString();
        String commandFrame = statusFrame + BluetoothUtil.checksum(statusFrame.substring(2));

        setPayloadHex(commandFrame);
    }

    @Override
    public byte getCommandCode() {
        return 40;
    }

}
