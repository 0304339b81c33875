/*
 * Receives the result of writing the confirmed user to the lock over Bluetooth. Both outcomes set
 * pendingDone so timeoutTask stops polling. Success completes the add; failure falls back to
 * activating the user through the server.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;

class UserLockCallback implements LockCallback {
    final ConfirmCallback confirmCallback;

    UserLockCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onFailed(int errorCode, String errorDescription) {
    	// Setting the flag first keeps timeoutTask from also activating the same user.
    	confirmCallback.addUserCallback.activity.pendingDone = true;
    	confirmCallback.addUserCallback.activity.activateUser(confirmCallback.user);
    }

    @Override
    public void onLockSuccess(BleResult result) {
    	confirmCallback.addUserCallback.activity.pendingDone = true;
    	confirmCallback.addUserCallback.activity.onAddSuccess(confirmCallback.user);
    }
}
