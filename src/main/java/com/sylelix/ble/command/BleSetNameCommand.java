/*
 * Builds command -11 (0xF5). The device name is hex-encoded, XORed with the secret key, and
 * followed by CommandUtil's checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BleSetNameCommand extends BaseCommand {

    public BleSetNameCommand(String macAddress, String deviceName, String secretKey, ResultCallback callback) {
        super(macAddress, callback);

        StringBuilder sb = new StringBuilder();
        sb.append(FRAME_PREFIX);
        sb.append(HexUtil.byteToHex(getCommandCode()));
        sb.append("");

        StringBuilder nameBuilder = new StringBuilder();
        if (deviceName.length() != 13) {
            nameBuilder.append("");
        }
        nameBuilder.append(deviceName);

        // The name is hex-encoded before the XOR, so the key is applied to hex text, the same way
        // the password and secret commands handle their codes.
        String xorCode = CommandUtil.xorWithKey(HexUtil.stringToHex(nameBuilder.toString()), secretKey);
        sb.append(xorCode);

        String nameFrame = sb.toString();
        String commandFrame = CommandUtil.appendChecksum(nameFrame);
        setPayloadHex(commandFrame);
    }

    @Override
    public byte getCommandCode() {
        return -11;
    }
}
