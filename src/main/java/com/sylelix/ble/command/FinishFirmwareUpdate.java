/*
 * Sends the closing frame of the packet upload and reports the outcome on the progress dialog that
 * SendFirmwarePackets hands over. The frame carries the firmware id, the number of packets sent
 * and the firmware length. On success it shows the success text, gives the DFU callback the new
 * version code and closes the dialog after two seconds. On failure it picks a message by error
 * code and closes the dialog after five seconds. isValidStatus widens the accepted reply statuses
 * so that statuses 1 to 3 are not rejected by the base check.
 */
package com.sylelix.ble.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.sylelix.ble.R;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.DfuCallback;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;

public class FinishFirmwareUpdate extends BaseCommand {

    private final static String TAG = "UpdateFirmwareSendOver";

    /**
     * The constructor has to set these before it calls buildPacket, which reads them.
     */
    private String firmwareId;
    private int firmwareLength;

    public FinishFirmwareUpdate(Activity activity, int packageCount, String address, ProgressDialog progressDialog,
                                final String firmwareId, final String versionCode, final int firmwareLength, DfuCallback callback) {
        this.firmwareId = firmwareId;
        this.firmwareLength = firmwareLength;
        setAddress(address);
        // On failure the error code selects the message shown
        setCallback(new ResultCallback() {
            @Override
            public void onSuccess(IncomingFrame frame) {
                progressDialog.setMessage(activity.getResources().getString(R.string.lock_detail_device_update_success));
                callback.onSuccessNewProtocol(versionCode);
                // Sleeps on a separate thread so the success text stays visible for two seconds
                // without blocking the caller's thread; if the sleep is interrupted, the interrupt
                // flag is restored and the dialog is still dismissed.
                new Thread(() -> {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Log.d(TAG, e.toString());
                        Thread.currentThread().interrupt();
                    }
                    progressDialog.dismiss();
                }).start();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Codes 1 to 3 each get their own message; any other code gets the generic
                // update-failed text.
                if (errorCode == 1) {
                    progressDialog.setMessage(activity.getResources().getString(R.string.lock_firmware_verification_error));
                } else if (errorCode == 2) {
                    progressDialog.setMessage(activity.getResources().getString(R.string.the_firmware_length_is_incorrect));
                } else if (errorCode == 3) {
                    progressDialog.setMessage(activity.getResources().getString(R.string.the_app_version_is_too_low));
                } else {
                    progressDialog.setMessage(activity.getResources().getString(R.string.lock_detail_device_update_fail));
                }
                new Thread(() -> {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Log.d(TAG, e.toString());
                        Thread.currentThread().interrupt();
                    }
                    progressDialog.dismiss();
                }).start();
            }
        });
        send(buildPacket(packageCount));
    }

    private String buildPacket(int packageCount) {
        // The payload length is fixed at 0x0008; toHexPadded formats the packet count with width 2
        // and the firmware length with width 4.
        String cmd = PREFIX + HexUtil.byteToHex((byte) -78) + "0008" + firmwareId + BluetoothUtil.toHexPadded(packageCount, 2) + BluetoothUtil.toHexPadded(firmwareLength, 4);
        // Checksum
        String check = BluetoothUtil.checksum(cmd.substring(2));
        cmd = cmd + check;
        return cmd;
    }

    @Override
    protected boolean isValidStatus(byte status) {
        return (super.isValidStatus(status) || status == 1 || status == 2 || status == 3);
    }

    @Override
    public byte getCommandCode() {
        return -78;
    }
}
