/*
 * Handles the 3000 ms scan started after the server confirms binding. A found lock is initialized
 * with a LockBindCallback, while a stopped scan or no match calls onBindSuccess directly. The
 * activity and device are kept as fields so that LockBindCallback can reach them.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import com.sylelix.ble.api.bean.BleDevice;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

import java.util.List;

import lock.BleDeviceFactory;

import scan.BleScanCallback;

/**
 * 绑定后扫描锁具蓝牙，找到则初始化锁具，最终都进入绑定成功流程
 */
class LockSearchCallback implements BleScanCallback {
    final LockDevice device;
    final AddLockDeviceWIFIActivity activity;

    LockSearchCallback(AddLockDeviceWIFIActivity activity, LockDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onFound(BleDevice result, List<BleDevice> list) {
        BleLockDevice lockDevice = BleDeviceFactory.create(activity.context, result.getMac(), "");
        lockDevice.initialize(true, new LockBindCallback(LockSearchCallback.this));
    }

    @Override
    public void onScanStop(List<BleDevice> list) {
        activity.onBindSuccess(device);
    }

    @Override
    public void onNotFound(List<BleDevice> list) {
        // 未找到蓝牙
        activity.onBindSuccess(device);
    }

}
