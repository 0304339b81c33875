/*
 * Builds command 38 from a "0", the infoCommand text, and the user id as ASCII hex. The content is
 * preceded by a four-digit hex length and followed by BluetoothUtil's checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleSetDeviceCommand extends BaseCommand {

    public BleSetDeviceCommand(String macAddress, String infoCommand, String userId, ResultCallback callback) {
        super(macAddress, callback);

        String userIdHex = ByteConvertUtil.asciiToHex(userId);
        // The leading "0" plus a one-character infoCommand make one byte, so "3" gives 03. The
        // byte count below assumes the content has an even number of hex digits.
        String content = "0" + infoCommand + userIdHex;
        // %04X writes the byte count as four uppercase hex digits; for example, 10 bytes give
        // 000A.
        String contentLen = String.format("%04X", content.length() / 2);
        content = contentLen + content;

        String infoFrame = FRAME_PREFIX + HexUtil.byteToHex(getCommandCode()) + content;

        String commandFrame = infoFrame + BluetoothUtil.checksum(infoFrame.substring(2));

        setPayloadHex(commandFrame);

    }

    @Override
    public byte getCommandCode() {
        return 38;
    }
}
