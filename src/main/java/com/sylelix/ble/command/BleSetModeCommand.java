/*
 * Builds command 38, the same code BleSetDeviceCommand uses. The data is a mode byte plus, except
 * for mode "4", an el byte, with a four-digit hex length before it and BluetoothUtil's checksum
 * after.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleSetModeCommand extends BaseCommand {
    public BleSetModeCommand(String macAddress, String mode, String el, ResultCallback callback) {
        super(macAddress, callback);

        StringBuilder builder = new StringBuilder();
        // One-digit values are zero-padded to a full byte. So mode "2" with el "5" gives 0205 and
        // length 0002, while mode "4" alone gives 04 and length 0001.
        if (mode.length() == 1) {
            builder.append("0");
        }
        builder.append(mode);

        // In mode "4", el is never read and may be null.
        if (!mode.equals("4")) {
            if (el.length() == 1) {
                builder.append("0");
            }
            builder.append(el);
        }

        String modeFrame = FRAME_PREFIX + HexUtil.byteToHex(getCommandCode()) + String.format("%04X", builder.length() / 2) + builder.toString();
        String commandFrame = modeFrame + BluetoothUtil.checksum(modeFrame.substring(2));

        setPayloadHex(commandFrame);
    }

    @Override
    public byte getCommandCode() {
        return 38;
    }

}
