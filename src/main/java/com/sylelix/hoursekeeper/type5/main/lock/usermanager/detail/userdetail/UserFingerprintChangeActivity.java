/*
 * Edits or deletes one fingerprint of the lock user held in DeviceCache, chosen by the "position"
 * intent extra. initView must run first, since it loads the cached user and device, the
 * fingerprint, a loading dialog, a select dialog and a Bluetooth session that the other methods
 * use. Saving sends the new name, plus the alarm flag when the device has alarm enabled, to the
 * server, and updates the cached fingerprint only on success. Deleting asks for confirmation and
 * then, by protocol and device model, either sends a server delete command or deletes over
 * Bluetooth and then removes the server record.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.BleResponseCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintChangeActivittyBinding;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation.AlarmCorrelationActivity;
import com.sylelix.hoursekeeper.type5.protocol.request.DeviceCommandRequest;

import okhttp3.Request;

public class UserFingerprintChangeActivity extends BaseAntsGPActivity<Type5UserFingerprintChangeActivittyBinding> {
    public static final String KEY_FINGERPRINT = "KEY_FINGERPRINT";
    /**
     * Set in initView from DeviceCache; its fingerprint list is indexed by position, both to load
     * mFingerprint and to remove the entry after a server delete.
     */
    private LockUser mLockUser;
    LockDevice mLockDevice;
    /**
     * Bluetooth session from BleClientCache for this device's address and channel code, used by
     * both Bluetooth delete paths.
     */
    BleOperations bleLockDevice;
    LoadingDialog mProgressDialogUtil;
    private Fingerprint mFingerprint;
    /**
     * Index into mLockUser's fingerprint list, read from the "position" extra with default 0.
     */
    private int position;
    SelectDialog selectDialog;

    /**
     * Removes the fingerprint record on the server by id. It is called directly, or after a
     * Bluetooth delete succeeds, and is the last step of every delete path except the new-protocol
     * server command.
     */
    final void reqDeleteFinger(Fingerprint fingerprint) {
        HousekeeperApi.LockUserApi.FingerprintApi.removeFingerprint(fingerprint.getId(),
                new ResultCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Closes the loading dialog that a caller such as reqDeleteFingerNewByBle
                        // may have shown, on failure as well as success.
                        mProgressDialogUtil.cancel();
                        ToastUtils.show(mActivity, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object object, int code, String msg) {
                        mProgressDialogUtil.cancel();
                        // Removes by index rather than by object, so position must still point at
                        // this fingerprint; for example, position 2 removes the third entry, which
                        // initView loaded as mFingerprint.
                        mLockUser.getFingerprintList().remove(position);
                        ToastUtils.show(mActivity, R.string.common_delete_success);
                        finish();
                    }
                });
    }

    /**
     * 新协议用蓝牙删除指纹
     */
    final void reqDeleteFingerNewByBle(Fingerprint fingerprint) {
        // The Bluetooth work runs only inside checkBleThen's callback. On success, reqDeleteFinger
        // closes the loading dialog, so the dialog stays up across both the Bluetooth and the
        // server step.
        BleCheckDialog.checkBleThen(UserFingerprintChangeActivity.this, () -> {
            mProgressDialogUtil.show();
            bleLockDevice.deleteKey("01",
                    fingerprint.getPageId(),
                    new BleResponseCallback() {
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            mProgressDialogUtil.cancel();
                            // If the Bluetooth delete fails, the server record is left in place
                            // and the returned message is shown in a one-button dialog.
                            new AlertDialog2(UserFingerprintChangeActivity.this)
                                    .setSingleButton(true)
                                    .setMessage(errorMsg)
                                    .show();
                        }

                        @Override
                        public void onSuccess(IncomingFrame incomingFrame) {
                            reqDeleteFinger(fingerprint);
                        }
                    });
        });
    }

    /**
     * 新协议删除指纹
     */
    final void reqDeleteFingerNewProtocol(Fingerprint fingerprint) {
        // Asks the server to send a delete command to the device for this fingerprint's page id,
        // instead of deleting over Bluetooth. Neither the server fingerprint record nor the cached
        // list is touched here.
        mProgressDialogUtil.show();
        BaseParams params = new BaseParams();
        params.addParams("deviceId", fingerprint.getDeviceId());
        params.addParams("commandType", 3);//删除指令
        params.addParams("keyType", 1);//指纹
        params.addParams("userId", fingerprint.getPageId());
        params.addParams("validTime", 120);//默认120秒过期
        new DeviceCommandRequest(params, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onSuccess(Object o, int code, String msg) {
                mProgressDialogUtil.cancel();
                // On success the user gets a one-button message, and confirming it closes the
                // screen.
                AlertDialog2.create(mActivity).
                        showSingleButtonMessage(
                                mActivity.getResources().getString(R.string.new_protocol_finger_delete),
                                new FirmwareDialogListener() {
                                    @Override
                                    public boolean onConfirm(View v) {
                                        finish();
                                        return super.onConfirm(v);
                                    }
                                });
            }
        }).send();
    }

    /**
     * Reads the name field and the alarm switch, checks that the name is not empty, and saves
     * through the server. The cached fingerprint changes only after the server confirms.
     */
    private void updateFinger() {
        final String fingerName = mDataBinding.changeFingerprintName.getText().toString();
        final boolean isAlarm = mDataBinding.alarmFingerSettingBtn.isChecked();
        // An empty name stops the save with a dialog, and no request is sent.
        if (StringUtils.isEmpty(fingerName)) {
            AlertDialog2.create(mActivity).setSingleButton(true)
                    .setMessage(getString(R.string.public_fingerprint_change_fingerprint_not_null)).show();
        } else {
            FingerprintParams fingerprintParams = new FingerprintParams();
            // The alarm flag is sent only when the device has alarm enabled; otherwise only the id
            // and name are sent.
            if (mLockDevice.isAlarmEnable()) {
                fingerprintParams.setFingerAndAlarm(mFingerprint.getId(), fingerName,
                        isAlarm);
            } else {
                fingerprintParams.setFingerAndName(mFingerprint.getId(), fingerName);
            }
            HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(fingerprintParams,
                    new ResultCallback<Object>() {
                        // onStart shows the loading dialog and onAfter cancels it, so the dialog
                        // covers the whole request whatever its outcome.
                        @Override
                        public void onAfter(int code) {
                            mProgressDialogUtil.cancel();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            AlertDialog2.create(UserFingerprintChangeActivity.this).setSingleButton(true).setMessage(errorMsg).show();
                        }

                        @Override
                        public void onStart(Request request, int code) {
                            mProgressDialogUtil.show();
                        }

                        @Override
                        public void onSuccess(Object object, int code, String msg) {
                            // The cached fingerprint is updated only here, and its alarm flag only
                            // under the same device condition as the request, so a failed save
                            // leaves the old values.
                            mFingerprint.setName(fingerName);
                            if (mLockDevice.isAlarmEnable()) {
                                mFingerprint.setAlarmEnable(isAlarm);
                            }
                            finish();
                        }
                    });
        }

    }

    /**
     * 删除指纹前，连接蓝牙，读取历史记录，闭环机制。
     */
    public void deleteFinger(final Fingerprint fingerprint) {
        // Shows a confirmation naming the fingerprint. Every deletion path starts only from its
        // confirm button.
        AlertDialog2.create(this).setMessage(getApplicationContext().getString(R.string.public_fingerprint_delete_make_sure_fingerprint, fingerprint.getName())).
                setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        // 新协议删除指纹
                        if (mLockDevice.isNewProtocol()) {
                            // For new-protocol devices that pass isVersionDated2100, the select
                            // dialog's listener maps item 0 to the server command and item 1 to
                            // the Bluetooth delete. Other new-protocol devices go straight to the
                            // server command.
                            if (DeviceModels.isVersionDated2100(mLockDevice)) { //支持远程删除与本地删除
                                selectDialog
                                        .setSelectListener(new ItemSelectListener() {
                                            @Override
                                            public void onSelect(View v, String text, int pos) {
                                                if (pos == 0) { //新协议删除
                                                    reqDeleteFingerNewProtocol(fingerprint);
                                                } else if (pos == 1) { //本地删除
                                                    reqDeleteFingerNewByBle(fingerprint);
                                                }
                                            }
                                        });
                            } else { //不支持
                                reqDeleteFingerNewProtocol(fingerprint);
                            }
                        } else {
                            // 老协议删除指纹先通过蓝牙删除锁上的指纹,闭环
                            BleCheckDialog.checkBleThen(UserFingerprintChangeActivity.this, () -> {
                                // Without a page id there is nothing to delete on the lock, so the
                                // server record is deleted directly.
                                if (StringUtils.isEmpty(fingerprint.getPageId())) { //pageid为空，不需要闭环
                                    reqDeleteFinger(fingerprint);
                                } else {
                                    // Deleting this page id over Bluetooth must succeed
                                    // before the server delete. A failure aborts the whole delete.
                                    bleLockDevice.deleteFingerprint(fingerprint.getPageId(),
                                            new BleResponseCallback() {
                                                @Override
                                                public void onFailed(int errorCode, String errorMsg) {
                                                    // Cancels the loading dialog and shows the returned
                                                    // error. The server record is kept, so the server
                                                    // and the lock stay consistent.
                                                    mProgressDialogUtil.cancel();
                                                    new AlertDialog2(UserFingerprintChangeActivity.this)
                                                            .setSingleButton(true)
                                                            .setMessage(errorMsg)
                                                            .show();
                                                }

                                                @Override
                                                public void onSuccess(IncomingFrame incomingFrame) {
                                                    reqDeleteFinger(fingerprint);
                                                }
                                            });
                                }
                            });
                        }
                        return super.onConfirm(v);
                    }
                }).show();
    }

    @Override
    protected void initListener() {
        mDataBinding.alarmFingerSettingBtn.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (!mLockDevice.isAlarmEnable()) {//设备报警关闭的时候，不能操作按钮
                AlertDialog2.create(mActivity).setSingleButton(true)
                        .setMessage(getString(R.string.public_fingerprint_alarm_close_tip)).show();
                // Resets the switch without firing this listener, so the reset does not re-enter
                // this handler or show a second dialog.
                mDataBinding.alarmFingerSettingBtn.setCheckedImmediatelyNoEvent(false);
            } else if (checked) {
                AlertDialog2.create(mActivity).setMessage(getString(R.string.set_alarm_finger)).setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        Intent intent = new Intent(mActivity, AlarmCorrelationActivity.class);
                        startActivity(intent);
                        return super.onConfirm(v);
                    }
                }).setConfirmText(getString(R.string.go_add)).setCancelText(getString(R.string.add_later)).show();
            }
        });
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        // Both cached objects must be set by the caller beforehand, since they are used throughout
        // without null checks.
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        position = getIntent().getIntExtra("position", 0);
        mProgressDialogUtil = new LoadingDialog(this);
        // A missing extra gives position 0, which opens the first fingerprint; a position outside
        // the list makes List.get throw here.
        mFingerprint = mLockUser.getFingerprintList().get(position);
        mDataBinding.changeFingerprintName.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});
        // Sets the switch without firing its listener, so opening the screen does not trigger the
        // alarm prompts.
        mDataBinding.alarmFingerSettingBtn.setCheckedImmediatelyNoEvent(mFingerprint.isAlarmEnable());
        mDataBinding.changeFingerprintName.setText(mFingerprint.getName());
        mDataBinding.alarmFingerSettingBtn.setVisibility(View.VISIBLE);
        // The option order matters, because deleteFinger treats index 0 as remote deletion and
        // index 1 as local deletion.
        selectDialog = new SelectDialog(this,
                getString(R.string.remote_deletion),
                getString(R.string.delete_locally));
        bleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    /**
     * Sends the save button to updateFinger and the delete button to deleteFinger for the
     * fingerprint loaded in initView.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_complete_btn:
                updateFinger();
                break;
            case R.id.fingerprint_delete:
                deleteFinger(mFingerprint);
                break;
        }
    }

    @Override
    protected Type5UserFingerprintChangeActivittyBinding setViewBinding() {
        return Type5UserFingerprintChangeActivittyBinding.inflate(getLayoutInflater());
    }
}
