package com.sylelix.ble.core.callback;

import com.sylelix.ble.frame.BleDeviceInfo;

import java.util.List;

/**
 * Receives the progress of a BLE scan started on {@link com.sylelix.ble.core.client.BleClient}.
 * All methods are called on the main thread. The list passed is every device seen so far in this
 * scan (one entry per address, latest RSSI).
 */
public interface BleScanCallback {

    /**
     * The scan has started (the list is empty).
     */
    void onStart(List<BleDeviceInfo> deviceList);

    /**
     * A device matching the scan's filter was seen for the first time in this scan.
     */
    void onDeviceFound(BleDeviceInfo device, List<BleDeviceInfo> deviceList);

    /**
     * The scan ran for its whole duration (or could not run) and has stopped. Not called when the
     * scan is stopped with stopScan() or release().
     */
    void onStop(List<BleDeviceInfo> deviceList);
}
