/*
 * Asks the device at an address for its firmware version, and starts the packet upload in
 * SendFirmwarePackets if the new firmware id sorts after the serial the device reports. The
 * constructor checks the address, shows a progress dialog, installs a callback that closes the
 * dialog, then builds the request frame. parseResponse turns the reply frame into a
 * BleDeviceVersionBean, the type that callback expects. On a null or empty address it reports code
 * 1 through onFailed and sends nothing.
 */
package com.sylelix.ble.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.sylelix.ble.R;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.DfuCallback;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleDeviceVersionBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.ble.ui.DialogUtil;

public class CheckFirmwareVersion extends BaseCommand {

    public CheckFirmwareVersion(Activity activity, String firmwareData, DfuCallback callback, String address, String channel, String firmwareId, int firmwareLength) {
        if (address == null || address.length() == 0) {
            callback.onFailed(1, activity.getString(R.string.device_address_null));
            return;
        }
        ProgressDialog progressDialog = DialogUtil.createProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.public_connect_update));
        progressDialog.show();
        setAddress(address);
        setCallback(new ResultCallback<BleDeviceVersionBean>() {
            @Override
            public void onSuccess(BleDeviceVersionBean bean) {
                progressDialog.dismiss();
                // String.compareTo is lexicographic: firmware id "0102" against serial "0101"
                // gives a positive result and starts the upload, while an equal or lower id only
                // shows the up-to-date toast.
                if (firmwareId.compareTo(bean.getSerial()) > 0) {
                    new SendFirmwarePackets(activity, firmwareData, address, bean.getVersionCode(), firmwareId, firmwareLength, callback).execute();
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.device_is_new_version), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                progressDialog.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
        send(buildPacket(address, channel));
    }

    private String buildPacket(String address, String channel){
        String data = "";
        if (address != null && address.length() != 0){
            data = address;
        }
        // Random digit
        String randomDigit = BluetoothUtil.randomDigits(8);
        // Mixes the channel hex with a fresh 8-digit random value, then XORs that result with the
        // address hex.
        String code = HexUtil.xorHex(HexUtil.xorHex(channel, randomDigit), "" + data.replace("", ""));
        String cmd = PREFIX + HexUtil.byteToHex((byte) -77) + "" + code + randomDigit.substring(8);
        // Checksum
        String check = BluetoothUtil.checksum(cmd.substring(2));
        cmd = cmd + check;
        return cmd;
    }

    @Override
    public BleDeviceVersionBean parseResponse(IncomingFrame frame) {
        return new BleDeviceVersionBean(frame.getRaw());
    }

    @Override
    public byte getCommandCode() {
        return -77;
    }
}
