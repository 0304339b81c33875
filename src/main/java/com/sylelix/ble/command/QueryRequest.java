/*
 * Sends a fixed query frame with code 0x14 and no payload data; the frame is built once in the
 * constructor, with CommandUtil's checksum appended.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 查询命令。
 */
public class QueryRequest extends BaseCommand {
    /**
     * Despite its name, TAG holds the frame body, not a log tag.
     */
    private static final String TAG = PREFIX + HexUtil.byteToHex((byte) 0x14) + "0000";

    public QueryRequest(String mac, ResultCallback listener) {
        super(mac, listener);
        setCommand(CommandUtil.appendChecksum(TAG));
    }

    @Override
    public byte getCommandCode() {
        return 0x14;
    }
}
