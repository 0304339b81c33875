/*
 * Asks Android's BluetoothManager service whether the device has a Bluetooth adapter with the BLE
 * feature, and whether that adapter is currently switched on. Both checks return false instead of
 * throwing when the service or the adapter is absent.
 */
package com.sylelix.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @description 蓝牙工具
 */
public class BluetoothUtil {

    //禁止构造函数生成新的实例
    private BluetoothUtil() {
    }

    /**
     * check if BLE is supported, then if Bluetooth is supported
     *
     * @param context
     * @return
     */
    public static boolean isBluetoothLeSupported(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return false;
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) return false;
        // The adapter must exist before the package feature flag is consulted, so a reported BLE
        // feature with no adapter still gives false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * check if Bluetooth is enabled
     *
     * @return
     */
    public static boolean isBluetoothEnabled(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return false;
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) return false;
        // Only the on/off state is read here and BLE support is not checked, so call
        // isBluetoothLeSupported separately.
        return bluetoothAdapter.isEnabled();
    }
}
