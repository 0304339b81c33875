/*
 * Carries the requested flags from the old-protocol confirm dialog. Confirm shows the loading
 * dialog and writes the flags to the lock over Bluetooth, with AlarmToggleLockCallback handling
 * the result, and cancel reverts the switch the user moved.
 */
package com.sylelix.hoursekeeper.activity.device.alarm;

import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;

class AlarmToggleCallback implements ConfirmDialog.ConfirmListener {

    final AlarmSettingActivity activity;
    final boolean alarmEnable;
    final boolean fireEnable;
    final int alarmType;

    AlarmToggleCallback(AlarmSettingActivity activity, boolean alarmEnable, boolean fireEnable, int alarmType) {
        this.activity = activity;
        this.alarmEnable = alarmEnable;
        this.fireEnable = fireEnable;
        this.alarmType = alarmType;
    }

    @Override
    public void onConfirm() {
        activity.loadingDialog.show();
        // 发送蓝牙
        activity.bleManager.setAlarmConfig(alarmEnable, fireEnable, activity.device.isTpss(), new AlarmToggleLockCallback(this));
    }

    @Override
    public void onCancel() {
        // The requested value is inverted to get the switch back. Example: a request to enable the
        // fire alarm (fireEnable true, alarmType 1) puts the fire switch back to off.
        if (alarmType == 0) {
            activity.binding.alarmSwitch.setCheckedImmediatelyNoEvent(!alarmEnable);
        } else {
            activity.binding.fireAlarmSwitch.setCheckedImmediatelyNoEvent(!fireEnable);
        }
    }
}
