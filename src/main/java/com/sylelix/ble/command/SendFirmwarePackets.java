/*
 * Uploads firmware as a chain of frames, one for each packet from PacketUtil.splitIntoPackets, and
 * sends each frame only after the device acknowledges the previous one. The constructor splits the
 * data, keeps the screen on, shows a horizontal progress dialog and prepares packet 0. Each
 * onSuccess prepares the next packet on the handler and calls execute again. sentPackages is
 * shared by the constructor, the callback and the posted runnable, and holds the index of the next
 * packet. After the last acknowledgement the same dialog goes to FinishFirmwareUpdate; a failure
 * clears the screen flag and closes the dialog after two seconds.
 */
package com.sylelix.ble.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.sylelix.ble.R;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.DfuCallback;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.ble.ui.DialogUtil;
import com.sylelix.ble.ui.PacketUtil;

import java.util.List;

public class SendFirmwarePackets extends BaseCommand {
    private Handler handler;

    private final static String TAG = "UpdateFirmwareNew";

    private List<String> packages;

    private int sentPackages = 0,
            totalPackages = 0;

    public SendFirmwarePackets(Activity activity, String firmwareData, String address, final String firmwareId, final String versionCode, final int firmwareLength, DfuCallback callback) {
        super();
        handler = new Handler();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        packages = PacketUtil.splitIntoPackets(firmwareData);
        // If splitting yields null, the constructor returns before it sets a callback or builds
        // any frame.
        if (packages == null) return;
        totalPackages = packages.size();
        Log.d(TAG, "" + totalPackages);
        final ProgressDialog progressDialog = DialogUtil.createProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.public_send_packages));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(totalPackages);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog calls cancel on the shared BLE client.
                BleManager.getClient().cancel();
            }
        });
        progressDialog.show();
        setAddress(address);
        // Each acknowledged packet triggers the next one until all are sent
        setCallback(new ResultCallback() {
            @Override
            public void onSuccess(IncomingFrame frame) {
                // With 3 packets, the constructor prepares packet 0 (count 1), the next two acks
                // send packets 1 and 2 (count 3), and the third ack finds 3 == 3 and starts the
                // finish command.
                if (sentPackages < totalPackages) {
                    progressDialog.setProgress(sentPackages);
                    if (handler == null) handler = new Handler();
                    handler.postDelayed(() -> {
                        // Send package
                        send(buildPacket(sentPackages, firmwareId));
                        sentPackages++;
                        execute();
                    }, 0);
                } else {
                    // The screen-on flag set in the constructor is cleared once every packet is
                    // out, and also on failure.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressDialog.setProgress(totalPackages);
                    progressDialog.setMessage(activity.getResources().getString(R.string.public_wait_update));
                    // Send package end command
                    new FinishFirmwareUpdate(activity, totalPackages, address, progressDialog, firmwareId, versionCode, firmwareLength, callback).execute();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressDialog.setMessage(activity.getResources().getString(R.string.lock_detail_device_update_fail));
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
        });
        // Send first package
        send(buildPacket(sentPackages, firmwareId));
        sentPackages++;
    }

    /**
     * Builds one firmware packet command
     *
     * @param packageNo Package serial number
     */
    private String buildPacket(int packageNo, String firmwareId) {
        String command;
        // Data length
        String packetLength = Integer.toHexString(packages.get(packageNo).length() / 2 + 4);
        if (packetLength.length() == 1)
            packetLength = "0" + packetLength;
        String commandPar = "00" + packetLength;
        // All commands
        command = PREFIX + HexUtil.byteToHex((byte) -79) + commandPar + firmwareId + BluetoothUtil.toHexPadded(packageNo, 2) + packages.get(packageNo);
        // Checksum
        String check = BluetoothUtil.checksum(command.substring(2));
        command = command + check;
        return command;
    }

    @Override
    public byte getCommandCode() {
        return -79;
    }
}
