/*
 * Dialog handler that restarts scanning. When Bluetooth is ready it empties the activity's device
 * list, starts the spinner and begins a BLE scan, then returns true. Otherwise it returns false
 * and does nothing.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.view.View;

import java.util.ArrayList;

import blestate.BleStateChecker;
import dialoglistener.DialogClickListener;

class ScanToggleClickListener extends DialogClickListener {
    final AddLockByBleActivity activity;

    ScanToggleClickListener(AddLockByBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(View v) {
        if (BleStateChecker.isBluetoothReady(activity.activity)) {
            if (activity.scannedDevices == null) {
                // A list is created only when none exists. Otherwise the existing list is cleared
                // in place, so any adapter already holding that list keeps showing it.
                activity.scannedDevices = new ArrayList<>();
            }
            activity.scannedDevices.clear();
            activity.startScanAnimation();
            activity.startBleScan();

            return true;
        }

        return false;
    }
}
