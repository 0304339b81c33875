/*
 * Builds the fixed code-0x2F reset frame with no payload, appending a BluetoothUtil checksum
 * computed over everything after the first two hex characters; the reply arrives as an
 * IncomingFrame.
 */
package com.sylelix.ble.request.frame;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

/**
 * 重置锁命令对象。
 */
public class ResetRequest extends BaseCommand<IncomingFrame> {

    public ResetRequest(String mac, ResultCallback<IncomingFrame> listener) {
        super(mac, listener);
        String command = PREFIX + "2F0000";
        String checksum = BluetoothUtil.checksum(command.substring(2));
        setCommand(command + checksum);
    }

    @Override
    public byte getCommandCode() {
        return 0x2F;
    }
}
