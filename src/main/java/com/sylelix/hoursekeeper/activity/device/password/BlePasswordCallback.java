/*
 * Handles the lock's Bluetooth reply to the open password sent in the alarm flow. On error it
 * closes the activity's loading dialog and shows a message picked from the error code. On success
 * it passes the password to the activity's final server update. It reaches the activity and the
 * password through the RemotePasswordCallback and its action.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;

class BlePasswordCallback implements LockCallback {
    final RemotePasswordCallback callback;

    BlePasswordCallback(RemotePasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String listener) {
        callback.action.activity.loadingDialog.cancel();
        // Integer division truncates toward zero, so -41 gives -4 (timeout message), -35 gives -3
        // (not-connected message) and -12 or -4 give -1 or 0 (general failure).
        switch (code / 10) {
            case -4:
                new AlertDialogBuilder(callback.action.activity.context).setCancelable(true).setMessage
                        (callback.action.activity.context.getResources().getString(R.string.ble_connect_timeout)).show();
                break;
            case -3:
                new AlertDialogBuilder(callback.action.activity.context).setCancelable(true).setMessage
                        (callback.action.activity.context.getResources().getString(R.string.ble_command_error_not_connect)).show();
                break;
            default:
                new AlertDialogBuilder(callback.action.activity).setMessage(callback.action.activity.getResources()
                        .getString(R.string.public_lock_advanced_device_change_open_password_failed)).setCancelable(true).show();
                break;
        }
    }

    @Override
    public void onSuccess(BleResult result) {
        // The loading dialog stays open here; updateRemotePassword closes it once the server
        // replies.
        RemotePasswordConfirmAction action = callback.action;
        action.activity.updateRemotePassword(action.password);
    }
}
