/*
 * Lets the user turn the lock's general alarm and fire alarm on or off, and opens the alarm
 * sub-screens only while the alarm is on. A switch change goes through toggleAlarm or
 * toggleFireAlarm, which ask for confirmation only when turning an enabled alarm off, and then
 * through sendAlarmState. New-protocol devices go straight to the server in sendAlarmSettings.
 * Old-protocol devices go through AlarmToggleCallback, which writes to the lock over Bluetooth
 * before the server call. The current LockDevice is the shared state: its flags change only after
 * the server succeeds, and refreshSwitches redraws both switches from it.
 */
package com.sylelix.hoursekeeper.activity.device.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import utils.ToastUtils;

import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.alarm.correlation.AlarmCorrelationActivity;
import com.sylelix.hoursekeeper.activity.device.alarm.fingerprint.AlarmFingerPrintActivity;
import com.sylelix.hoursekeeper.activity.device.password.LockPassChangeActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import bleconnection.BleConnectionManager;
import bledevice.BleDeviceFactory;
import databinding.ActivityAlarmSettingBinding;
import listener.DialogClickListener;
import network.HttpCallback;

public class AlarmSettingActivity extends BaseAntsGPActivity<ActivityAlarmSettingBinding> {

    /**
     * These four fields are package-private because AlarmToggleCallback and
     * AlarmToggleLockCallback read them directly, and initData sets all of them.
     */
    LoadingDialog loadingDialog;
    LockDevice device;
    BleLockDevice bleManager;
    AlertDialogBuilder alertDialog;

    /**
     * The isChecked argument is ignored. toggleAlarm gets the new value by inverting
     * device.isAlarmEnable(), so it relies on the switch and the stored flag matching before the
     * tap, and refreshSwitches restores that match after each server reply.
     */
    private void onAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        toggleAlarm();
    }

    private void onFireAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        toggleFireAlarm();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected ActivityAlarmSettingBinding createBinding() {
        return ActivityAlarmSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.alarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmSwitchChanged(buttonView, isChecked));
        binding.fireAlarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFireAlarmSwitchChanged(buttonView, isChecked));
        binding.titleBar.setBackClickListener(v -> onBackClicked(v));
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        device = DeviceHolder.getCurrentDevice();
        bleManager = BleDeviceFactory.create(context, device.getAddress(), device.getChannelCode());
        refreshSwitches();

        alertDialog = AlertDialogBuilder.create(this); // 初始化AlertDialog
    }

    /**
     * alarmType only marks which switch started the change, 0 for the general alarm and 1 for the
     * fire alarm. It picks the toast text and the switch to roll back, and it is never sent to the
     * lock or the server.
     */
    private void sendAlarmState(final boolean isAlarmEnable, final boolean isFireAlarm, final int alarmType) {

        if (device.isNewProtocol()) {
            sendAlarmSettings(isAlarmEnable, isFireAlarm, alarmType);
        } else {
            // On the old protocol the user must confirm, and the lock is then written over
            // Bluetooth first; AlarmToggleLockCallback calls sendAlarmSettings only if that write
            // succeeds.
            ConfirmDialog.showConfirm(context, new AlarmToggleCallback(this, isAlarmEnable, isFireAlarm, alarmType));
        }
    }

    private void toggleAlarm() {
        // Only turning an enabled alarm off asks for confirmation. Example: the alarm is on and
        // the user flips it off, so the dialog appears; confirm sends (false, current fire flag,
        // 0), and cancel puts the switch back on because the device flag is still true.
        if (device.isAlarmEnable()) {
            AlertDialogBuilder.create(this)
                    .setMessage(getString(R.string.public_lock_alarm_close_alarm_tip))
                    .setClickListener(new DialogClickListener() {
                        @Override
                        public void onCancel(View view) {
                            binding.alarmSwitch.setCheckedImmediatelyNoEvent(true);
                            super.onCancel(view);
                        }

                        @Override
                        public boolean onConfirm(View view) {
                            sendAlarmState(!device.isAlarmEnable(), device.isFireAlarm(), 0);
                            return super.onConfirm(view);
                        }
                    }).show();
        } else {
            sendAlarmState(!device.isAlarmEnable(), device.isFireAlarm(), 0);
        }
    }

    private void toggleFireAlarm() {
        if (device.isFireAlarm()) {
            AlertDialogBuilder.create(this)
                    .setMessage(getString(R.string.public_fire_alarm))
                    .setClickListener(new DialogClickListener() {
                        @Override
                        public void onCancel(View view) {
                            binding.fireAlarmSwitch.setCheckedImmediatelyNoEvent(true);
                            super.onCancel(view);
                        }

                        @Override
                        public boolean onConfirm(View view) {
                            sendAlarmState(device.isAlarmEnable(), !device.isFireAlarm(), 1);
                            return super.onConfirm(view);
                        }
                    }).show();
        } else {
            sendAlarmState(device.isAlarmEnable(), !device.isFireAlarm(), 1);
        }
    }

    /**
     * Reached only from a successful server call that turns an enabled alarm off. It sends a fixed
     * command to the lock and closes the loading dialog however the command ends, showing the
     * closed toast only on success.
     */
    private void disableAlarm() {
        // 通知蓝牙关闭报警
        bleManager.sendAlarmCommand("FFFFFF", new com.sylelix.ble.device.lock.LockCallback() {
            @Override
            public void onSuccess(BleResult result) {
                ToastUtils.showMessage(context, getString(R.string.public_alarm_closed));
                loadingDialog.cancel();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 发送蓝牙通知恢复刚刚取消的报警状态
     */
    private void syncAlarmState() {
        // Called only when the server rejects a change. At that point device still holds the flags
        // from before the change, so those are sent back to the lock, and both outcomes are
        // ignored.
        bleManager.setAlarmConfig(device.isAlarmEnable(), device.isFireAlarm(), device.isTpss(), new LockCallback() {
            @Override
            public void onSuccess(BleResult result) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    private void refreshSwitches() {
        binding.alarmSwitch.setCheckedImmediatelyNoEvent(device.isAlarmEnable());
        binding.fireAlarmSwitch.setCheckedImmediatelyNoEvent(device.isFireAlarm());

        // these items only apply to the old protocol
        if (device.isNewProtocol()) {
            binding.legacyOptionsTop.setVisibility(View.GONE);
            binding.legacyOptionsBottom.setVisibility(View.GONE);
        } else {
            binding.legacyOptionsTop.setVisibility(View.VISIBLE);
            binding.legacyOptionsBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-visible so that AlarmToggleLockCallback can call it after a Bluetooth write. On the
     * new protocol it is the only remote step, and it always sends both flags together.
     */
    final void sendAlarmSettings(boolean isAlarmEnable, boolean isFireAlarm, int alarmType) {
        AlarmApiHolder.AlarmApi.setAlarm(device.getId(), isAlarmEnable, isFireAlarm, new HttpCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the loading dialog closes, the server message is shown, the old flags
                // are pushed back to the lock, and the switches snap back to them.
                loadingDialog.cancel();
                ToastUtils.showMessage(context, msg);
                syncAlarmState();
                refreshSwitches();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                // This test runs before the flags are stored below, so it is true only when the
                // alarm was on and this request turns it off. That path leaves the toast and the
                // closing of the loading dialog to disableAlarm.
                if (!isAlarmEnable && device.isAlarmEnable()) {
                    disableAlarm();
                } else {
                    if (alarmType == 0) {
                        ToastUtils.showMessage(context, getString(!isAlarmEnable ? R.string.public_alarm_closed : R.string.public_alarm_opened));
                    } else {
                        ToastUtils.showMessage(context, getString(!isFireAlarm ? R.string.public_alarm_closed : R.string.public_alarm_opened));
                    }
                    loadingDialog.cancel();
                }

                // The stored flags change only here, after success, so later toggles invert the
                // confirmed state.
                device.setAlarmEnable(isAlarmEnable);
                device.setFireAlarm(isFireAlarm);

                refreshSwitches();
            }
        });
    }

    /**
     * Returns the current alarm flag at once. When the alarm is off it also shows a choice dialog
     * whose confirm runs toggleAlarm, which turns the alarm on without further confirmation, and
     * returns false so the caller does not navigate; the user must tap again afterwards.
     */
    public boolean ensureAlarmEnabled() {
        boolean isAlarmOn = device.isAlarmEnable();
        if (!isAlarmOn) {
            AlertDialogBuilder.create(this).showChoice(
                    getResources().getString(R.string.public_lock_alarm_dialog_title),
                    getResources().getString(R.string.public_lock_alarm_dialog_open),
                    getResources().getString(R.string.public_lock_alarm_dialog_close),
                    new DialogClickListener() {
                        @Override
                        public boolean onConfirm(View v) {
                            toggleAlarm();
                            return true;
                        }
                    });
        }
        return isAlarmOn;
    }

    public void onChangeAlarmPwd(View view) {
        if (ensureAlarmEnabled()) {
            Intent alarmPwdONIntent = new Intent(this, LockPassChangeActivity.class);
            alarmPwdONIntent.putExtra("KEY_IS_ALARM_PASSWORD", true);
            startActivity(alarmPwdONIntent);
        }
    }

    public void onAlertUser(View view) {
        if (ensureAlarmEnabled()) {
            openActivity(AlarmCorrelationActivity.class);
        }
    }

    public void onAlarmFingerprint(View view) {
        if (ensureAlarmEnabled()) {
            openActivity(AlarmFingerPrintActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared Bluetooth connection manager is released before the base class tears the
        // activity down.
        BleConnectionManager.getInstance().release();
        super.onDestroy();
    }
}
