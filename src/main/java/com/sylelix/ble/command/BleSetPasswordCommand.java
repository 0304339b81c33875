/*
 * Builds command -12 (0xF4), whose header fixes the data length at 8 bytes. The pass code is
 * hex-encoded, XORed with secretCode, and followed by CommandUtil's checksum.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BleSetPasswordCommand extends BaseCommand {
    /**
     * The fixed length 0008 matches the data only when the XORed text is eight bytes, as it is for
     * an eight-character ASCII pass code.
     */
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) -12) + "0008";

    public BleSetPasswordCommand(String macAddress, String passCode, String secretCode, ResultCallback callback) {
        super(macAddress, callback);

        StringBuilder pwdBuilder = new StringBuilder();
        if (passCode.length() != 8) {
            pwdBuilder.append("");
        }

        pwdBuilder.append(passCode);

        String xorCode = CommandUtil.xorWithKey(HexUtil.stringToHex(pwdBuilder.toString()), secretCode);
        String passFrame = headerPrefix  + xorCode;

        // 加上校验位
        String frame = CommandUtil.appendChecksum(passFrame);

        setPayloadHex(frame);

    }

    @Override
    public byte getCommandCode() {
        return -12;
    }
}
