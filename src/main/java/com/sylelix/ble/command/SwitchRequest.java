/*
 * Builds a switch frame with code 0x1F whose single payload byte selects one of two states,
 * checksummed by CommandUtil.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleFingerBean;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 开关命令。
 */
public class SwitchRequest extends BaseCommand<BleFingerBean> {
    private static final String TAG = PREFIX + HexUtil.byteToHex((byte) 0x1F) + "0001";

    public SwitchRequest(String mac, Boolean opend, ResultCallback<IncomingFrame> listener) {
        super(mac, listener);
        // A null flag falls back to true, so the frame then carries "00"; false sends "01".
        if (opend == null) {
            opend = true;
        }
        String splice = TAG + (opend ? "00" : "01");
        setCommand(CommandUtil.appendChecksum(splice));
    }

    @Override
    public byte getCommandCode() {
        return 0x1F;
    }
}
