/*
 * Handles the lock's Bluetooth reply to a new device password. On error it closes the loading
 * dialog and shows a message picked from the error code. On success it hands the password to the
 * activity's final server update.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;

class DevicePasswordCallback implements LockCallback {
    final LockPassChangeActivity activity;
    final String password;

    DevicePasswordCallback(LockPassChangeActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onError(int code, String listener) {
        activity.loadingDialog.cancel();
        // Uses the same grouping as BlePasswordCallback: -41 becomes -4 (timeout), -35 becomes -3
        // (not connected), and anything else gets the general failure message.
        switch (code / 10) {
            case -4:
                new AlertDialogBuilder(activity.context).setCancelable(true).setMessage
                        (activity.context.getResources().getString(R.string.ble_connect_timeout)).show();
                break;
            case -3:
                new AlertDialogBuilder(activity.context).setCancelable(true).setMessage
                        (activity.context.getResources().getString(R.string.ble_command_error_not_connect)).show();
                break;
            default:
                new AlertDialogBuilder(activity).setMessage(activity.getResources().getString(R.string.public_lock_advanced_device_change_open_password_failed)).setCancelable(true).show();
                break;
        }
    }

    @Override
    public void onSuccess(BleResult result) {
        // The loading dialog is not closed here; updateDevicePassword closes it on both the
        // success and the failure reply.
        activity.updateDevicePassword(password);
    }
}
