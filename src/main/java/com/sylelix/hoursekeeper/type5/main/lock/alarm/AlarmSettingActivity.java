/*
 * Drives the alarm and fire-alarm switches for the cached setting device and opens the alarm
 * sub-screens. A switch change goes through a request method that builds the new flag pair from
 * the stored flags and asks for confirmation when disabling, then reaches openOrCloseAlarm. For
 * older-protocol locks, openOrCloseAlarm writes the flags over Bluetooth before updating the
 * server; new-protocol locks go straight to the server. If the server update fails, the stored
 * flags are written back over Bluetooth and the switches are redrawn. If it succeeds, mLockDevice
 * takes the new flags, and turning the alarm off also writes FFFFFF as the alarm password.
 * updateUI redraws both switches from the stored flags.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm;

import android.content.Intent;
import android.view.View;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.BleResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmSettingActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation.AlarmCorrelationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.fingerprint.AlarmFingerPrintActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockPassChangeActivity;

public class AlarmSettingActivity extends BaseAntsGPActivity<Type5AlarmSettingActivityBinding> {
    /**
     * Single dialog instance reused for every Bluetooth write failure message.
     */
    private AlertDialog2 mAntsAlertDialog;
    /**
     * BLE session for this lock, taken from BleClientCache by the device's address and channel
     * code in initView.
     */
    private BleOperations mBleLockDevice;
    private LockDevice mLockDevice;
    private LoadingDialog mProgressDialogUtil;

    /**
     * Writes "FFFFFF" through setAlarmPassword once the alarm is switched off. On success the user is
     * told the alarm is closed. Either way, this path closes the loading dialog.
     */
    private void deleteAlaramPassword() {
        this.mBleLockDevice.setAlarmPassword("FFFFFF", new BleResultCallback() {
            @Override
            public void onFailed(int code, String msg) {
                AlarmSettingActivity.this.mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                ToastUtils.show(AlarmSettingActivity.this.mActivity, AlarmSettingActivity.this.getString(R.string.public_alarm_closed));
                AlarmSettingActivity.this.mProgressDialogUtil.cancel();
            }
        });
    }

    /**
     * type is 0 for the alarm switch and any other value for the fire switch; it decides which
     * switch is put back on cancel or failure. New-protocol locks skip the Bluetooth check and the
     * loading dialog and go straight to the server update. Older locks must pass the Bluetooth
     * check, then write both flags plus the TPSS value to the lock, and only after that update the
     * server.
     */
    private void openOrCloseAlarm(final boolean isAlarmOn, final boolean isFireAlarmOn, final int type) {
        if (this.mLockDevice.isNewProtocol()) {
            uploadAlaramSwitch(isAlarmOn, isFireAlarmOn, type);
        } else {
            BleCheckDialog.checkBleThenCancel(this.mActivity, new BleCheckDialog.BleCheckCallback() {
                @Override
                public void doCancle() {
                    // When the Bluetooth check is cancelled, the moved switch is set to the
                    // opposite of the requested value, which is the state it had before.
                    if (type == 0) {
                        AlarmSettingActivity.this.mDataBinding.openAlarmSetting.setCheckedImmediatelyNoEvent(!isAlarmOn);
                    } else {
                        AlarmSettingActivity.this.mDataBinding.openFireAlarmSetting.setCheckedImmediatelyNoEvent(!isFireAlarmOn);
                    }
                }

                @Override
                public void doSomething() {
                    AlarmSettingActivity.this.mProgressDialogUtil.show();
                    // Example: alarm on, fire alarm off, and the user confirms turning the alarm
                    // off. setFlags(false, false, tpss) is written, and on success the same pair
                    // goes to the server.
                    AlarmSettingActivity.this.mBleLockDevice.setFlags(isAlarmOn, isFireAlarmOn, AlarmSettingActivity.this.mLockDevice.isTpss(), new BleResultCallback() {
                        @Override
                        public void onFailed(int code, String msg) {
                            // A failed Bluetooth write leaves the stored flags and the server
                            // untouched. The dialog shows the public_make_sure_nearby_active
                            // message and the moved switch is restored.
                            AlarmSettingActivity.this.mProgressDialogUtil.cancel();
                            AlarmSettingActivity.this.mAntsAlertDialog.setSingleButton(true).setMessage(AlarmSettingActivity.this.getResources().getString(R.string.public_make_sure_nearby_active)).show();
                            if (type == 0) {
                                AlarmSettingActivity.this.mDataBinding.openAlarmSetting.setCheckedImmediatelyNoEvent(!isAlarmOn);
                            } else {
                                AlarmSettingActivity.this.mDataBinding.openFireAlarmSetting.setCheckedImmediatelyNoEvent(!isFireAlarmOn);
                            }
                        }

                        @Override
                        public void onSuccess(IncomingFrame frame) {
                            AlarmSettingActivity.this.uploadAlaramSwitch(isAlarmOn, isFireAlarmOn, type);
                        }
                    });
                }
            });
        }
    }

    /**
     * The switch's own checked value is ignored: the new alarm state is the negation of the stored
     * flag, and the fire flag is carried over. Turning an enabled alarm off needs confirmation,
     * and cancelling puts the switch back on. Turning it on proceeds at once.
     */
    private void reqAlarmSwitch() {
        if (this.mLockDevice.isAlarmEnable().booleanValue()) {
            AlertDialog2.create(this).setMessage(getString(R.string.public_lock_alarm_close_alarm_tip)).setListener(new FirmwareDialogListener() {
                @Override
                public void onCancel(View v) {
                    AlarmSettingActivity.this.mDataBinding.openAlarmSetting.setCheckedImmediatelyNoEvent(true);
                    super.onCancel(v);
                }

                @Override
                public boolean onConfirm(View v) {
                    AlarmSettingActivity alarmSettingActivity = AlarmSettingActivity.this;
                    alarmSettingActivity.openOrCloseAlarm(!alarmSettingActivity.mLockDevice.isAlarmEnable().booleanValue(), AlarmSettingActivity.this.mLockDevice.isFireAlarm(), 0);
                    return super.onConfirm(v);
                }
            }).show();
        } else {
            openOrCloseAlarm(!this.mLockDevice.isAlarmEnable().booleanValue(), this.mLockDevice.isFireAlarm(), 0);
        }
    }

    /**
     * Mirrors reqAlarmSwitch for the fire flag, carrying the alarm flag over. Disabling needs
     * confirmation, and cancelling restores the switch to on.
     */
    private void reqFireAlarmSwitch() {
        if (this.mLockDevice.isFireAlarm()) {
            AlertDialog2.create(this).setMessage(getString(R.string.public_fire_alarm)).setListener(new FirmwareDialogListener() {
                @Override
                public void onCancel(View v) {
                    AlarmSettingActivity.this.mDataBinding.openFireAlarmSetting.setCheckedImmediatelyNoEvent(true);
                    super.onCancel(v);
                }

                @Override
                public boolean onConfirm(View v) {
                    AlarmSettingActivity alarmSettingActivity = AlarmSettingActivity.this;
                    alarmSettingActivity.openOrCloseAlarm(alarmSettingActivity.mLockDevice.isAlarmEnable().booleanValue(), !AlarmSettingActivity.this.mLockDevice.isFireAlarm(), 1);
                    return super.onConfirm(v);
                }
            }).show();
        } else {
            openOrCloseAlarm(this.mLockDevice.isAlarmEnable().booleanValue(), !this.mLockDevice.isFireAlarm(), 1);
        }
    }

    // Writes the stored alarm flags back to the lock after a failed server update
    private void rollback() {
        // Both callbacks are empty, so the result of this write is not reported.
        this.mBleLockDevice.setFlags(this.mLockDevice.isAlarmEnable().booleanValue(), this.mLockDevice.isFireAlarm(), this.mLockDevice.isTpss(), new BleResultCallback() {
            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
            }
        });
    }

    /**
     * Switches are set from the stored flags, so calling this after a change or a failure brings
     * them back in line with mLockDevice. New-protocol locks hide the alarm password row and the
     * fire alarm row.
     */
    private void updateUI() {
        this.mDataBinding.openAlarmSetting.setCheckedImmediatelyNoEvent(this.mLockDevice.isAlarmEnable().booleanValue());
        this.mDataBinding.openFireAlarmSetting.setCheckedImmediatelyNoEvent(this.mLockDevice.isFireAlarm());
        if (this.mLockDevice.isNewProtocol()) {
            this.mDataBinding.changeAlertPassword.setVisibility(View.GONE);
            this.mDataBinding.fireAlarm.setVisibility(View.GONE);
        } else {
            this.mDataBinding.changeAlertPassword.setVisibility(View.VISIBLE);
            this.mDataBinding.fireAlarm.setVisibility(View.VISIBLE);
        }
    }

    private void uploadAlaramSwitch(final boolean isAlarmOn, final boolean isFireAlarmOn, final int type) {
        // Both flags are sent for this device id, not only the one that changed.
        HousekeeperApi.LockDeviceApi.updateDeviceOptions(this.mLockDevice.getId(), isAlarmOn, isFireAlarmOn, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                AlarmSettingActivity.this.mProgressDialogUtil.cancel();
                ToastUtils.show(AlarmSettingActivity.this.mActivity, msg);
                AlarmSettingActivity.this.rollback();
                // The switches are redrawn from the unchanged local flags, so the one the user moved goes back.
                AlarmSettingActivity.this.updateUI();
            }

            @Override
            public void onSuccess(Object bean, int code, String msg) {
                // This reads the stored alarm flag before it is overwritten below, so the FFFFFF
                // write runs only when the alarm goes from on to off. In that case
                // deleteAlaramPassword shows the toast and closes the dialog instead of the else
                // branch.
                if (!isAlarmOn && AlarmSettingActivity.this.mLockDevice.isAlarmEnable().booleanValue()) {
                    AlarmSettingActivity.this.deleteAlaramPassword();
                } else {
                    // The toast reports the state of whichever switch was moved. For example, type
                    // 1 with isFireAlarmOn true shows the opened message.
                    if (type == 0) {
                        ToastUtils.show(AlarmSettingActivity.this.mActivity, AlarmSettingActivity.this.getString(isAlarmOn ? R.string.public_alarm_opened : R.string.public_alarm_closed));
                    } else {
                        ToastUtils.show(AlarmSettingActivity.this.mActivity, AlarmSettingActivity.this.getString(isFireAlarmOn ? R.string.public_alarm_opened : R.string.public_alarm_closed));
                    }
                    AlarmSettingActivity.this.mProgressDialogUtil.cancel();
                }
                // The stored flags are updated before the password write finishes, so a failed
                // setAlarmPassword still leaves the alarm marked off here.
                AlarmSettingActivity.this.mLockDevice.setAlarmEnable(Boolean.valueOf(isAlarmOn));
                AlarmSettingActivity.this.mLockDevice.setFireAlarm(isFireAlarmOn);
                AlarmSettingActivity.this.updateUI();
            }
        });
    }

    @Override
    protected void initListener() {
        // Each change of either switch goes through a request method, which takes the new value
        // from the stored flags rather than from the event.
        this.mDataBinding.openAlarmSetting.setOnCheckedChangeListener((button, isChecked) -> reqAlarmSwitch());
        this.mDataBinding.openFireAlarmSetting.setOnCheckedChangeListener((button, isChecked) -> reqFireAlarmSwitch());
        this.mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        this.mProgressDialogUtil = new LoadingDialog(this);
        this.mLockDevice = DeviceCache.getSettingDevice();
        this.mBleLockDevice = BleClientCache.obtain(this.mActivity, this.mLockDevice.getAddress(), this.mLockDevice.getChannelCode());
        updateUI();
        this.mAntsAlertDialog = AlertDialog2.create(this);
    }

    public void onAlarmFingerprint(View view) {
        if (openAlarmCheck()) {
            startActivity(AlarmFingerPrintActivity.class);
        }
    }

    public void onAlertUser(View view) {
        if (openAlarmCheck()) {
            startActivity(AlarmCorrelationActivity.class);
        }
    }

    public void onChangeAlarmPwd(View view) {
        if (openAlarmCheck()) {
            Intent intent = new Intent(this, LockPassChangeActivity.class);
            // Opens the same password change screen that SettingActivity uses, with
            // KEY_IS_ALARM_PASSWORD set to true.
            intent.putExtra("KEY_IS_ALARM_PASSWORD", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Here the BLE client is released before the base class teardown, the reverse of the order
        // in SettingActivity.
        BleManager.getClient().release();
        super.onDestroy();
    }

    /**
     * Gates the three alarm sub-screens and returns true only when the stored alarm flag is on.
     * Otherwise it offers to open the alarm and returns false, so the caller doesn't navigate.
     * Confirming runs reqAlarmSwitch, which, with the flag off, starts enabling without a second
     * prompt; the user then has to tap the row again.
     */
    public boolean openAlarmCheck() {
        if (this.mLockDevice.isAlarmEnable().booleanValue()) {
            return true;
        }
        AlertDialog2.create(this).showConfirmMessage(getResources().getString(R.string.public_lock_alarm_dialog_title), getResources().getString(R.string.public_lock_alarm_dialog_open), getResources().getString(R.string.public_lock_alarm_dialog_close), new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                AlarmSettingActivity.this.reqAlarmSwitch();
                return true;
            }
        });
        return false;
    }

    @Override
    protected Type5AlarmSettingActivityBinding setViewBinding() {
        return Type5AlarmSettingActivityBinding.inflate(getLayoutInflater());
    }
}
