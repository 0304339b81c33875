/*
 * Sends a channel-setting frame whose payload mixes the channel with a random value and the device
 * address. A null or empty address reports -1 and a null or empty channel reports -2 through
 * onFailed, and nothing is sent. isValidStatus also accepts reply statuses 1 to 4.
 */
package com.sylelix.ble.command;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.R;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class SetChannel extends BaseCommand {

    public SetChannel(String address, String channel, ResultCallback callback) {
        super(address, callback);
        String data = null;
        if (address == null || address.length() == 0) {
            callback.onFailed(-1, GlobalApplication.getAppContext().getString(R.string.device_address_null));
            return;
        } else {
            data = address;
        }

        if (channel == null || channel.length() == 0) {
            callback.onFailed(-2, GlobalApplication.getAppContext().getString(R.string.device_channel_null));
            return;
        }
        send(buildPacket(data, channel));
    }

    private String buildPacket(String address, String channel) {
        // Random digit
        String randomDigit = BluetoothUtil.randomDigits(8);
        // Two XOR passes: the channel against an 8-digit random value, then that result against
        // the address hex.
        String code = HexUtil.xorHex(HexUtil.xorHex(channel, randomDigit), "" + address.replace("", ""));
        String cmd = PREFIX + HexUtil.byteToHex((byte) -80) + "" + code + randomDigit.substring(8);
        // Checksum
        String check = BluetoothUtil.checksum(cmd.substring(2));
        cmd = cmd + check;
        return cmd;
    }

    @Override
    protected boolean isValidStatus(byte status) {
        return (super.isValidStatus(status) || status == 1 || status == 2 || status == 3 || status == 4);
    }

    @Override
    public byte getCommandCode() {
        return -80;
    }
}
