/*
 * Builds a code-0x12 parameter frame from a raw hex cmd followed by a numeric parameter,
 * checksummed with BluetoothUtil.checksum.
 */
package com.sylelix.ble.request.frame;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

/**
 * 参数设置命令。
 */
public class ParamSetRequest extends BaseCommand {

    public ParamSetRequest(String mac,String cmd, String paramType, ResultCallback listener) {
        super(mac, listener);
        // paramType must be a decimal number or parseInt throws; it becomes four hex digits, so
        // "10" turns into "000a".
        paramType = BluetoothUtil.toHexPadded(Integer.parseInt(paramType), 2);
        String command = PREFIX + "120003" + cmd + paramType;
        String checksum = BluetoothUtil.checksum(command.substring(2));
        setCommand(command + checksum);
    }

    @Override
    public byte getCommandCode() {
        return 0x12;
    }
}
