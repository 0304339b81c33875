/*
 * Confirm-button handler for connecting to a chosen BLE device. On click it releases
 * BleConnectionManager, stops the activity's scan and shows the loading dialog. After 1000 ms on
 * the activity's handler it wraps the device address in a BleLockDevice and passes it to the
 * activity's loadDeviceInfo. It returns whatever the superclass onClick returns.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.view.View;

import com.sylelix.ble.api.bean.BleDevice;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.R;

import blemanager.BleConnectionManager;
import dialoglistener.DialogClickListener;

class ConnectLockClickListener extends DialogClickListener {
    final AddLockByBleActivity activity;
    final BleDevice device;

    ConnectLockClickListener(AddLockByBleActivity activity, BleDevice device) {
        this.activity = activity;
        this.device = device;
    }

    private void connectDevice(BleDevice device) {
        BleLockDevice lockDevice = new BleLockDevice(activity.activity, device.getAddress(), "");
        activity.macAddress = device.getAddress();
        // fromCache decides which read loadDeviceInfo uses. A name such as "KLOCK-01" gives false,
        // while any name without "KLOCK" gives true.
        activity.fromCache = !device.getName().contains("KLOCK");
        activity.loadDeviceInfo(lockDevice);
    }

    @Override
    public boolean onClick(View v) {
        BleConnectionManager.getInstance().release();
        activity.stopScan();

        activity.loadingDialog.setLoadingText(activity.getString(R.string.public_connect_update));
        activity.loadingDialog.show();

        activity.handler.postDelayed(() -> connectDevice(device), 1000);

        return super.onClick(v);
    }
}
