/*
 * Sends a request with command byte 34 and a zero payload length, then parses the raw reply into a
 * BleLockImeiBean.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleLockImeiBean;

public class ReadDeviceInfo extends BaseCommand<BleLockImeiBean> {

    /**
     * The trailing "0000" is the two-byte payload length; no payload follows, so the checksum
     * comes right after it.
     */
    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 34) + "0000";

    public ReadDeviceInfo(String address, ResultCallback<BleLockImeiBean> callback) {
        super(address, callback);
        String command = prefix;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public BleLockImeiBean parseResponse(IncomingFrame frame) {
        return new BleLockImeiBean(frame.getRaw());
    }

    @Override
    public byte getCommandCode() {
        return 34;
    }
}
