/*
 * Asks the device to enter DFU mode, then runs a Nordic DFU upload of a zip file to it. The
 * constructor sends command byte 23; a success reply or error code -71 both call onSuccess on the
 * caller and then startDfu. startDfu registers a listener that forwards DFU events to the caller
 * and scans for the device's DFU address. When the scan stops, it starts DfuService with the zip
 * if the device was seen and the file exists. The listener unregisters itself on completion, abort
 * or error, and dfuController links the started upload to the error path.
 */
package com.sylelix.ble.command;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.R;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.dfu.DfuAddressHelper;
import com.sylelix.ble.dfu.DfuService;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.DfuCallback;
import com.sylelix.ble.session.callback.ResultCallback;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class StartDfuUpdate extends BaseCommand {

    private final static String TAG = "UpdateFirmwareRequest";

    /**
     * Hex text of an empty byte array; the header is this text, then command byte 23, then a zero
     * payload length.
     */
    public static final String EMPTY = HexUtil.bytesToHex(new byte[]{});
    private static final String headerCommand = EMPTY + HexUtil.byteToHex((byte) 23) + "0000";

    /**
     * Set by the delayed start after the scan stops; onError aborts the upload through it.
     */
    private DfuServiceController dfuController;

    private Context context;
    private String filePath;
    /**
     * Passed to setPacketsReceiptNotificationsEnabled, so it decides whether packet receipt
     * notifications are used for the upload.
     */
    private boolean compatibilityMode;

    /**
     * Kept so that a later startDfu call, or the listener itself, can unregister it; null when no
     * listener is registered.
     */
    private DfuCallback progressListener;

    public StartDfuUpdate(Context context, String filePath, boolean compatibilityMode, String address, DfuCallback callback) {
        this.filePath = filePath;
        this.context = context;
        this.compatibilityMode = compatibilityMode;
        setAddress(address);
        setCallback(new ResultCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Error -71 is handled like a success: the caller gets onSuccess(null) and the DFU
                // scan still starts.
                if (errorCode == -71) {
                    callback.onSuccess(null);
                    Log.e(TAG, "onFailed");
                    startDfu(callback);
                } else {
                    callback.onFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                callback.onSuccess(frame);
                Log.e(TAG, "onSuccess");
                startDfu(callback);
            }
        });
        Log.e(TAG, "inUpdateFirewareRequest.setCmd:" + headerCommand);
        send(CommandUtil.appendChecksum(headerCommand));
    }

    /**
     * Scans for the device in DFU mode and starts the firmware upload
     *
     * @param callback Receives the DFU progress and result
     */
    private void startDfu(DfuCallback callback) {
        // Unregisters any listener left from an earlier call so that events are not delivered
        // twice.
        if (progressListener != null)
            DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
        // Wraps the caller's callback and forwards each DFU event to it; the terminal events also
        // clear progressListener.
        progressListener = new DfuCallback() {
            @Override
            public void onDeviceConnected(String deviceAddress) {
                callback.onDeviceConnected(deviceAddress);
            }

            @Override
            public void onDeviceConnecting(String deviceAddress) {
                callback.onDeviceConnecting(deviceAddress);
            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {
                callback.onDeviceDisconnected(deviceAddress);
            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {
                callback.onDeviceDisconnecting(deviceAddress);
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                // Unregisters before notifying, so later events from the DFU library no longer
                // reach this listener.
                DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
                progressListener = null;
                callback.onDfuAborted(deviceAddress);
            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
                progressListener = null;
                callback.onDfuCompleted(deviceAddress);
            }

            @Override
            public void onDfuProcessStarted(String deviceAddress) {
                callback.onDfuProcessStarted(deviceAddress);
            }

            @Override
            public void onDfuProcessStarting(String deviceAddress) {
                callback.onDfuProcessStarting(deviceAddress);
            }

            @Override
            public void onEnablingDfuMode(String deviceAddress) {
                callback.onEnablingDfuMode(deviceAddress);
            }

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
                progressListener = null;
                // An error aborts the running upload through the controller stored when the upload
                // started.
                dfuController.abort();
                callback.onError(deviceAddress, error, errorType, message);
            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {
                callback.onFirmwareValidating(deviceAddress);
            }

            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                callback.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            }

            @Override
            public void onStart(DfuServiceController controller) {
                callback.onStart(dfuController);
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                callback.onSuccess(frame);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        };
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
        // DfuAddressHelper derives the address the device uses in DFU mode from its normal
        // address; the scan looks for exactly that string.
        String dfuAddress = DfuAddressHelper.toDfuAddress(getAddress());
        BleManager.scan(new BleScanCallback() {

            // Flag for this scan only: set in onDeviceFound and read in onStop.
            boolean found = false;

            @Override
            public void onDeviceFound(BleDeviceInfo device, List<BleDeviceInfo> deviceList) {
                Log.e(TAG, "onDisconnect." + dfuAddress + " add:" + device.getName());
                if (device.getAddress().equals(dfuAddress)) {
                    found = true;
                    Log.e(TAG, "onDisconnect." + dfuAddress + " add:" + device.getAddress());
                    // Once the DFU address is seen, pending client work is cancelled and the
                    // current connection is dropped before the DFU library connects.
                    BleManager.getClient().cancel();
                    BleManager.disconnect();
                }
            }

            @Override
            public void onStart(List<BleDeviceInfo> deviceList) {
                Log.e(TAG, "onDisconnect." + dfuAddress);
            }

            @Override
            public void onStop(List<BleDeviceInfo> deviceList) {
                // onStop runs when the scan ends; if the address was never seen, the caller gets
                // the failed-to-enter-DFU-mode message.
                if (found) {
                    // Connect to the DFU address of the device
                    DfuServiceInitiator initiator = new DfuServiceInitiator(dfuAddress);
                    // setDisableNotification(true) tells the Nordic library not to show its
                    // progress notification.
                    initiator.setDisableNotification(true);
                    initiator.setPacketsReceiptNotificationsEnabled(compatibilityMode);
                    if (!TextUtils.isEmpty(filePath)) {
                        if (new File(filePath).exists()) {
                            initiator.setZip(filePath);
                            Handler handler = new Handler();
                            // Waits one second before starting DfuService, then hands the returned
                            // controller to the caller.
                            handler.postDelayed(() -> {
                                dfuController = initiator.start(context, DfuService.class);
                                callback.onStart(dfuController);
                            }, 1000);
                        } else {
                            // A missing file and an empty path both report -1 with the same
                            // message; -1 is also the code when the DFU address never appears.
                            callback.onFailed(-1, GlobalApplication.getAppContext().getString(R.string.update_file_not_exist));
                        }
                    } else {
                        callback.onFailed(-1, GlobalApplication.getAppContext().getString(R.string.update_file_not_exist));
                    }
                } else {
                    callback.onFailed(-1, GlobalApplication.getAppContext().getString(R.string.failed_to_enter_dfu_mode));
                }
            }
        });
    }

    @Override
    public byte getCommandCode() {
        return 23;
    }
}
