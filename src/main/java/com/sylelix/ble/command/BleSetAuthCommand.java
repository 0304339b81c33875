/*
 * Builds command -8 (0xF8). A flag byte and optional user credentials are XORed with the channel
 * code, preceded by their two-byte length, and finished with CommandUtil's checksum. The
 * connectionToken goes to the base class in the slot the other commands fill with a MAC address.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;

public class BleSetAuthCommand extends BaseCommand {
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) -8);

    public BleSetAuthCommand(String connectionToken, Boolean isOpen, String userId, String passWord, String channelCode, ResultCallback callback) {
        super(connectionToken, callback);

        String content = null;

        // Without a user id, the data is just the flag byte and passWord is never read.
        if (userId != null) {
            String hexUserId = HexUtil.stringToHex(userId);
            String hexPass = HexUtil.stringToHex(passWord);

            //userId长度 + userId + passWord
            byte[] userIdLength = new byte[2];
            // The length counts bytes of the hex user id, so an id "ab" (hex 6162) writes 2. The
            // password follows with no length field of its own.
            ByteConvertUtil.writeShort(userIdLength, (short) (hexUserId.length() / 2), 0);
            content = HexUtil.bytesToHex(userIdLength) + hexUserId + hexPass;
        } else {
            content = "";
        }

        String flag = "";

        // Null and false both send 01; only true sends 00.
        if (isOpen != null && isOpen) {
            flag = "00";
        } else {
            flag = "01";
        }

        String temp = flag + content;

        // The whole data area, flag included, is XORed with the channel code before its length is
        // measured, so the length field describes the XORed text.
        String dataFrame = CommandUtil.xorWithKey(temp, channelCode);

        //数据区总长度
        byte[] lengthBytes = new byte[2];
        ByteConvertUtil.writeShort(lengthBytes, (short) (dataFrame.length() / 2), 0);
        String frameLength = HexUtil.bytesToHex(lengthBytes);

        String hexFrame = headerPrefix + frameLength + dataFrame;

        // 加上校验位
        String frame = CommandUtil.appendChecksum(hexFrame);

        setPayloadHex(frame);
    }

    @Override
    public byte getCommandCode() {
        return -8;
    }
}
