/*
 * Requests device version information with a fixed code-0x17 frame carrying no data, and turns the
 * raw content of the reply frame into a BleDeviceVersionBean.
 */
package com.sylelix.ble.request.frame;

import com.sylelix.ble.bean.BleDeviceVersionBean;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

/**
 * 锁信息设备命令
 */
public class InfoRequest extends BaseCommand<BleDeviceVersionBean> {

    public InfoRequest(String mac, ResultCallback<BleDeviceVersionBean> listener) {
        super(mac, listener);
        String command = buildHeader();
        setCommand(command);
    }

    @Override
    public BleDeviceVersionBean parseResponse(IncomingFrame frame) {
        return new BleDeviceVersionBean(frame.getRaw());
    }

    @Override
    public byte getCommandCode() {
        return 0x17;
    }

    private String buildHeader() {
        String command = PREFIX + "170000";
        // The checksum covers everything after the first two hex characters of PREFIX, including
        // the 17, 00, 00 bytes.
        String checksum = BluetoothUtil.checksum(command.substring(2));
        return command + checksum;
    }
}
