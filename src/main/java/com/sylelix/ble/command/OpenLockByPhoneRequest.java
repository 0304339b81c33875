/*
 * Builds the phone-unlock frame. The phone number, an update code and the current time are joined
 * as hex and XOR-encrypted, with the device type as the key. A plain header goes in front and a
 * checksum is appended. The finished frame is fixed in the constructor, and matchesCode widens
 * which reply codes count as replies to it.
 */
package com.sylelix.ble.command;

import android.util.Log;

import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.util.CommandUtil;

import java.util.Date;

/**
 * 手机开锁请求指令
 *
 */
public class OpenLockByPhoneRequest extends BaseCommand {

    private static final String TAG = "OpenLockByPhoneRequest";

    /**
     * The header is left unencrypted, and its 0xF1 byte matches getCommandCode.
     */
    private static final String commandHeader = PREFIX + HexUtil.byteToHex((byte) 0xF1)+"001C";

    public OpenLockByPhoneRequest(String deviceMac,String updateCode, String phone, String deviceType,ResultCallback callback) {
        super(deviceMac, callback);
        setCommand(buildCommand(updateCode, phone,deviceType));
    }

    public String buildCommand(String updateCode, String phone,String deviceType) {
        // A 13-character phone is used as it is, and any other length gets "00" in front before
        // hex encoding, so an 11-digit number becomes 13 characters.
        String hexDeviceType = phone.length() == 13 ? phone : "00" + phone;
        hexDeviceType = HexUtil.stringToHex(hexDeviceType);
        String time = CommandUtil.formatTime(new Date(), true);
        String originCommand = updateCode + hexDeviceType + time;
        Log.i(TAG, "cmd 明文：" + commandHeader + originCommand);
        // Only the body is XORed with deviceType; the header is added back afterwards so the
        // device can read it.
        String encryptCommand = CommandUtil.xorWithKey(originCommand, deviceType);
        encryptCommand = commandHeader + encryptCommand;
        Log.i(TAG, "cmd 密文：" + encryptCommand);
        return CommandUtil.appendChecksum(encryptCommand);
    }

    @Override
    protected boolean matchesCode(byte code) {
        // Reply codes 0x01 to 0x04 are claimed in addition to whatever the base check accepts.
        return super.matchesCode(code) || code == 0x01 || code == 0x02 || code == 0x03  || code == 0x04;
    }


    @Override
    public byte getCommandCode() {
        return (byte) 0xF1;
    }

}
