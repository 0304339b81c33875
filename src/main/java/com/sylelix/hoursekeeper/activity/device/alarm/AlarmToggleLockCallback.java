/*
 * Handles the Bluetooth result of an old-protocol alarm change. On success it passes the same
 * flags and alarmType to sendAlarmSettings, so the server is updated only after the lock accepted
 * them. On failure it closes the loading dialog, shows the activity's shared single-button alert,
 * and reverts the switch.
 */
package com.sylelix.hoursekeeper.activity.device.alarm;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;

class AlarmToggleLockCallback implements LockCallback {

    final AlarmToggleCallback callback;

    AlarmToggleLockCallback(AlarmToggleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.activity.loadingDialog.cancel();
        callback.activity.alertDialog
                .setSingleButton(true)
                .setMessage(callback.activity.getResources().getString(R.string.public_make_sure_nearby_active))
                .show();

        // This uses the same revert rule as AlarmToggleCallback.onCancel: alarmType 0 restores the
        // general switch and anything else restores the fire switch, each set to the inverse of
        // the requested value.
        if (callback.alarmType == 0) {
            callback.activity.binding.alarmSwitch.setCheckedImmediatelyNoEvent(!callback.alarmEnable);
        } else {
            callback.activity.binding.fireAlarmSwitch.setCheckedImmediatelyNoEvent(!callback.fireEnable);
        }
    }

    @Override
    public void onSuccess(BleResult result) {
        // The loading dialog stays open here, and sendAlarmSettings closes it on both its failure
        // and success paths.
        callback.activity.sendAlarmSettings(callback.alarmEnable, callback.fireEnable, callback.alarmType);
    }
}
