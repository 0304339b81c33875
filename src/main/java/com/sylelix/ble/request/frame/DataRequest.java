/*
 * Wraps arbitrary text in a code-0x11 frame. The text is hex-encoded behind a leading 00 byte,
 * preceded by a two-byte length and followed by a BluetoothUtil checksum. A reply is matched by
 * code 0x03 and accepted only on its first packet when that packet reports status 1 with data 00.
 */
package com.sylelix.ble.request.frame;

import com.sylelix.ble.frame2.Packet;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 会话命令。
 */
public class DataRequest extends BaseCommand {

    public DataRequest(String mac, String data, ResultCallback listener) {
        super(mac, listener);
        data = "00" + ByteConvertUtil.asciiToHex(data);
        // Byte count of the payload, including the leading 00; six hex characters give 3, written
        // as the two bytes "0003".
        int length = data.length() / 2;
        String command = PREFIX + HexUtil.byteToHex((byte) 0x11) + HexUtil.byteToHex((byte) (length >> 8)) + HexUtil.byteToHex((byte) length) + data;
        String checksum = BluetoothUtil.checksum(command.substring(2));
        setCommand(command + checksum);
    }

    @Override
    public boolean isAcceptable(Packet packet) {
        if (packet.getIndex() != 0)
            return false;
        if (packet.getPayload().getStatus() == 1 && "00".equals(packet.getPayload().getDataHex()))
            return true;
        return false;
    }

    @Override
    protected boolean matchesCode(byte code) {
        // Replaces the base check entirely: only code 0x03 matches, not the request's own 0x11.
        return code == 0x03;
    }

    @Override
    public byte getCommandCode() {
        return 0x11;
    }
}
