/*
 * Sends command byte 16 with no payload and maps the raw reply into a BleLockStoreBean through
 * parseResponse.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleLockStoreBean;

public class ReadStatus extends BaseCommand<BleLockStoreBean> {

    /**
     * The header is PREFIX, the command byte as hex and a zero two-byte payload length.
     */
    private static final String prefix = PREFIX + HexUtil.byteToHex((byte) 16) + "0000";

    public ReadStatus(String address, ResultCallback<BleLockStoreBean> callback) {
        super(address, callback);
        String command = prefix;
        command = CommandUtil.appendChecksum(command);
        send(command);
    }

    @Override
    public BleLockStoreBean parseResponse(IncomingFrame frame) {
        return new BleLockStoreBean(frame.getRaw());
    }

    @Override
    public byte getCommandCode() {
        // Must stay equal to the command byte written into prefix, since both name the same
        // command.
        return 16;
    }
}
