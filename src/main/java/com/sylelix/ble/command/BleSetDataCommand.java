/*
 * Builds command 37. The text data is hex-encoded with a one-byte length before it and the hex
 * secret key after it. The data area gets a two-byte length, and BluetoothUtil's checksum over the
 * frame minus its first two hex characters is appended. Types 2 and 3 join the accepted set, and
 * any packet with status 1 matches.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame2.Packet;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class BleSetDataCommand extends BaseCommand {
    private static final String headerPrefix = FRAME_PREFIX + HexUtil.byteToHex((byte) 37);

    public BleSetDataCommand(String macAddress, String data, String secretKey, ResultCallback callback) {
        super(macAddress, callback);

        String dataFrame = null;

        if (data != null) {
            String hexData = HexUtil.stringToHex(data);
            String hexSecret = HexUtil.stringToHex(secretKey);
            // The inner length is one byte of hex: "hello" gives 5, padded to 05. Padding fills
            // only a single missing digit, so the data must stay under 256 bytes to fit that byte.
            String dataLen = Integer.toHexString(hexData.length() / 2);
            if (dataLen.length() == 1) {
                dataLen = "0" + dataLen;
            }
            dataFrame = dataLen + hexData + hexSecret;
        } else {
            // With null data, the data area is empty, the length field is 0000, and the secret key
            // is not sent.
            dataFrame = "";
        }

        //数据区总长度
        byte[] lengthBytes = new byte[2];
        ByteConvertUtil.writeShort(lengthBytes, (short) (dataFrame.length() / 2), 0);
        String frameLength = HexUtil.bytesToHex(lengthBytes);

        dataFrame = headerPrefix + frameLength + dataFrame;

        // 加上校验位
        String commandFrame = dataFrame + BluetoothUtil.checksum(dataFrame.substring(2));

        setPayloadHex(commandFrame);

    }

    @Override
    protected boolean acceptsType(byte packetType) {
        return super.acceptsType(packetType) || packetType == 2 || packetType == 3;
    }

    @Override
    public boolean accepts(Packet packet) {
        // Only the status is checked here, not the packet index.
        return packet.getPayload().getStatus() == 1;
    }


    @Override
    public byte getCommandCode() {
        return 37;
    }
}
