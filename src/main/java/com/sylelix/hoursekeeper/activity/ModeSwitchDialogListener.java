/*
 * Turns the two buttons of the lock-mode choice dialog into a Bluetooth setting write to the
 * chosen device: cancel writes "0" for regular mode and confirm writes "1" for universal mode.
 * Each button shows the activity's loading dialog and opens a new BleOperations on the device
 * address. On success it hands that same client to setWorkMode, which reads the IMEI and closes
 * the loading dialog; on failure the loading dialog is closed here and the error text is toasted.
 */
package com.sylelix.hoursekeeper.activity;

import android.view.View;
import android.widget.Toast;

import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

class ModeSwitchDialogListener extends FirmwareDialogListener {

    final UniversalModeActivity activity;
    final BleDeviceInfo device;

    ModeSwitchDialogListener(UniversalModeActivity activity, BleDeviceInfo device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onCancel(View v) {

        activity.loadingDialog.show();
        BleOperations mBleClient=new BleOperations(activity.activity, device.getAddress(), "");
        mBleClient.writeSetting("0", new ResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame o) {

                // The client that just wrote the setting is reused, so the IMEI read goes to the
                // same lock.
                activity.setWorkMode(mBleClient,false);
            }

            @Override
            public void onFailed(int i, String s) {
                activity.loadingDialog.cancel();
                Toast.makeText(activity.activity,s,Toast.LENGTH_LONG).show();
            }
        });

        super.onCancel(v);
    }

    @Override
    public boolean onConfirm(View v) {

        activity.loadingDialog.show();
        BleOperations mBleClient=new BleOperations(activity.activity, device.getAddress(), "");
        mBleClient.writeSetting("1", new ResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame o) {

                activity.setWorkMode(mBleClient,true);
            }

            @Override
            public void onFailed(int i, String s) {
                activity.loadingDialog.cancel();
                Toast.makeText(activity.activity,s,Toast.LENGTH_LONG).show();
            }
        });

        return super.onConfirm(v);
    }
}
