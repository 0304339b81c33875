/*
 * Ends the flow after the post-binding Bluetooth search: when the lock's initialize call reports
 * back, success or failure alike, the device kept by LockSearchCallback goes to the activity's
 * onBindSuccess.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;

/**
 * 锁具初始化完成后进入绑定成功流程
 */
class LockBindCallback implements LockCallback<BleResult> {

    final LockSearchCallback searchCallback;

    LockBindCallback(LockSearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // 失败也算成功
        searchCallback.activity.onBindSuccess(searchCallback.device);
    }

    @Override
    public void onSuccess(BleResult data) {
        searchCallback.activity.onBindSuccess(searchCallback.device);
    }
}
