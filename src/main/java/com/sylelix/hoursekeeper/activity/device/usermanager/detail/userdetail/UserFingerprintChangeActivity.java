/*
 * Lets the user rename one fingerprint of the current lock user, set its alarm flag, or delete it.
 * initData reads the current user and device from DeviceHolder, takes the fingerprint at the
 * "position" extra, and builds the BLE handle and the delete choice dialog that the later steps
 * use. Saving sends an update request and copies the new values onto the in-memory Fingerprint
 * only after the server accepts them. Deleting goes one of three ways. New-protocol devices either
 * offer a remote or local choice or send a remote command directly. Other devices confirm, then
 * delete over BLE when a pageId exists. Server deletion finishes each path except the remote
 * command.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.alarm.correlation.AlarmCorrelationActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.DeleteChoiceDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.protocol.request.RemoteCommandRequest;

import callback.HttpCallback;
import bledevice.BleDeviceFactory;
import listener.DialogClickListener;
import listener.OptionClickListener;
import params.RequestParams;

import okhttp3.Request;

import databinding.ActivityUserFingerprintChangeBinding;

import model.FingerprintUpdateRequest;

public class UserFingerprintChangeActivity extends BaseAntsGPActivity<ActivityUserFingerprintChangeBinding> {

    public static final String KEY_FINGERPRINT = "KEY_FINGERPRINT";
    private LockUser lockUser;
    /**
     * Index into lockUser's fingerprint list. It is used both to read the fingerprint in initData
     * and to remove the entry after server deletion, so both refer to the same item only while the
     * list keeps its order.
     */
    private int fingerprintPosition;
    /**
     * One loading dialog shared by every request. It is shown before BLE or HTTP work and
     * cancelled in each callback.
     */
    LoadingDialog loadingDialog;
    LockDevice lockDevice;
    private Fingerprint fingerprint;
    DeleteChoiceDialog deleteChoiceDialog;
    /**
     * Built in initData from the current device's address and channel code. Both BLE delete paths
     * use it.
     */
    BleLockDevice bleLockApi;

    @Override
    protected ActivityUserFingerprintChangeBinding createBinding() {
        return ActivityUserFingerprintChangeBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void initListeners() {
        binding.selectedSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fingerprint cannot be marked as an alarm fingerprint while the device alarm is
                // off. The switch is reset with the no-event setter so this listener is not
                // re-entered.
                if (!lockDevice.isAlarmEnable()) {
                    AlertDialogBuilder
                            .create(context)
                            .setSingleButton(true)
                            .setMessage(getString(R.string.public_fingerprint_alarm_close_tip))
                            .show();
                    binding.selectedSwitchBtn.setCheckedImmediatelyNoEvent(false);
                } else {
                    // Turning the switch on only offers to open AlarmCorrelationActivity, and
                    // turning it off does nothing here. The switch state is sent to the server
                    // only when the user saves.
                    if (isChecked) {
                        AlertDialogBuilder.create(context)
                                .setMessage(getString(R.string.set_alarm_finger))
                                .setOnConfirmListener(new DialogClickListener() {
                                    @Override
                                    public boolean onClick(View v) {
                                        Intent intent = new Intent(context, AlarmCorrelationActivity.class);
                                        startActivity(intent);
                                        return super.onClick(v);
                                    }
                                })
                                .setConfirmText(getString(R.string.go_add))
                                .setCancelText(getString(R.string.add_later))
                                .show();
                    }
                }
            }
        });

        binding.commonTitleBar.setBackClickListener(v -> onBackClick(v));
    }


    @Override
    protected void initData() {
        // Requires DeviceHolder to hold the current user and device before this screen opens.
        lockUser = DeviceHolder.getCurrentUser();
        lockDevice = DeviceHolder.getCurrentDevice();
        // Defaults to 0 when the extra is missing. The get below throws if the list is shorter
        // than position + 1, for example an empty list.
        fingerprintPosition = getIntent().getIntExtra("position", 0);
        loadingDialog = new LoadingDialog(this);
        fingerprint = lockUser.getFingerprintList().get(fingerprintPosition);
        binding.fingerprintEt.setFilters(new InputFilter[]{
                KeyListenerFactory.createFilter()
        });
        // Uses the no-event setter so loading the stored state does not fire the alarm dialogs
        // above.
        binding.selectedSwitchBtn.setCheckedImmediatelyNoEvent(fingerprint.isAlarmEnable());
        binding.fingerprintEt.setText(fingerprint.getName());
        binding.selectedSwitchBtn.setVisibility(View.VISIBLE);
        // For this model the dialog gets only the remote option, and for all other models it gets
        // remote then local. DeleteOptionListener treats index 0 as remote and index 1 as local,
        // matching this order.
        if (lockDevice.getProduct() != null && "KS7A5_s".equals(lockDevice.getProduct().getModel())) {
            deleteChoiceDialog = new DeleteChoiceDialog(this, getString(R.string.remote_deletion));
        } else {
            deleteChoiceDialog = new DeleteChoiceDialog(this, getString(R.string.remote_deletion), getString(R.string.delete_locally));
        }

        bleLockApi = BleDeviceFactory.create(context, lockDevice.getAddress(), lockDevice.getChannelCode());
    }

    /**
     * Dispatches by view id: the complete button saves the edits, and the delete button opens the
     * confirmation dialog for the loaded fingerprint.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_complete_btn) {
            saveFingerprintChanges();

        } else if (id == R.id.fingerprint_delete) {// 被删除的指纹
            showDeleteDialog(fingerprint);
        }
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Result of the local BLE key deletion. On success the server record is deleted next, and that
     * call cancels the loading dialog and closes the screen. On failure the lock's error message
     * is shown and the server is left untouched.
     */
    class BleDeleteCallback implements LockCallback {
        final UserFingerprintChangeActivity activity;
        final Fingerprint fingerprint;

        BleDeleteCallback(UserFingerprintChangeActivity activity, Fingerprint fingerprint) {
            this.activity = activity;
            this.fingerprint = fingerprint;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            activity.loadingDialog.cancel();
            new AlertDialogBuilder(activity)
                    .setSingleButton(true)
                    .setMessage(errorMessage)
                    .show();
        }

        @Override
        public void onSuccess(BleResult data) {
            activity.deleteFingerprintFromServer(fingerprint);
        }
    }

    private void deleteFingerprintByBle(Fingerprint fingerprint) {
        loadingDialog.show();
        // The "01" key type and the fingerprint's pageId are passed to the lock as they are.
        bleLockApi.deleteKey("01", fingerprint.getPageId(),
                new BleDeleteCallback(this, fingerprint));
    }

    /**
     * Runs when the user confirms the delete prompt and picks the deletion path from the device's
     * protocol flags.
     */
    class DeleteConfirmListener extends DialogClickListener {
        final UserFingerprintChangeActivity activity;
        final Fingerprint fingerprint;

        DeleteConfirmListener(UserFingerprintChangeActivity activity, Fingerprint fingerprint) {
            this.activity = activity;
            this.fingerprint = fingerprint;
        }

        class DeleteOptionListener extends OptionClickListener {
            final DeleteConfirmListener deleteListener;

            DeleteOptionListener(DeleteConfirmListener deleteListener) {
                this.deleteListener = deleteListener;
            }


            @Override
            public void onOptionSelected(View v, String option, int index) {
                // Index 0 sends the remote command. Index 1 asks for one more confirmation and
                // then deletes over BLE. Any other index does nothing.
                switch (index) {
                    case 0:// 远程删除
                        deleteListener.activity.deleteFingerprintRemote(deleteListener.fingerprint);
                        break;
                    case 1:// 本地删除
                        deleteListener.activity.confirmDeleteFingerprint(deleteListener.fingerprint);
                        break;
                }
            }

        }

        private void deleteAfterCheck(Fingerprint fingerprint) {
            // Without a pageId there is nothing to remove on the lock, so only the server record
            // is deleted.
            if (StringUtils.isEmpty(fingerprint.getPageId())) {// 无 pageId，直接从服务器删除
                activity.deleteFingerprintFromServer(fingerprint);
            } else {
                // Old-protocol path. The lock deletes the fingerprint by its pageId first, and
                // only a successful result leads on to server deletion.
                activity.bleLockApi.deleteFingerprint(
                        fingerprint.getPageId(),
                        new RemoteDeleteCallback(this, fingerprint)
                );
            }
        }

        /**
         * Same handling as BleDeleteCallback, but for the old-protocol deleteFingerprint call.
         */
        class RemoteDeleteCallback implements LockCallback {
            final DeleteConfirmListener deleteListener;
            final Fingerprint fingerprint;

            RemoteDeleteCallback(DeleteConfirmListener deleteListener, Fingerprint fingerprint) {
                this.deleteListener = deleteListener;
                this.fingerprint = fingerprint;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                deleteListener.activity.loadingDialog.cancel();
                new AlertDialogBuilder(deleteListener.activity)
                        .setSingleButton(true)
                        .setMessage(errorMessage)
                        .show();
            }

            @Override
            public void onSuccess(BleResult data) {
                deleteListener.activity.deleteFingerprintFromServer(fingerprint);
            }
        }

        @Override
        public boolean onClick(View v) {
            // New-protocol devices never use deleteAfterCheck. They either show the choice dialog
            // or go straight to the remote command.
            if (activity.lockDevice.isNewProtocol()) {
                if (DeviceUtils.supportsDeleteChoice(activity.lockDevice)) {// 选择删除方式
                    activity.deleteChoiceDialog
                            .showOptions(new DeleteOptionListener(this));
                } else {// 直接远程删除
                    activity.deleteFingerprintRemote(fingerprint);
                }
            } else {
                ConfirmDialog.confirm(activity, () -> deleteAfterCheck(fingerprint));
            }

            // Returns the base listener's result, so the prompt closes the way the base class
            // decides.
            return super.onClick(v);
        }
    }

    /**
     * Final step for the BLE and pageId-less paths. On success it removes the list entry by
     * fingerprintPosition, not by object, and then finishes. On failure it only shows the server
     * message.
     */
    final void deleteFingerprintFromServer(Fingerprint fingerprint) {
        AlarmApiHolder.userApi.fingerprintApi.deleteFingerprint(
                fingerprint.getId(),
                new HttpCallback<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loadingDialog.cancel();
                        ToastUtils.showText(context, msg);
                    }

                    @Override
                    public void onSuccess(Object data, int code, String msg) {
                        loadingDialog.cancel();
                        // For example, with position 2 this removes the third entry, which is the
                        // fingerprint loaded in initData as long as the list has not changed
                        // since.
                        lockUser.getFingerprintList().remove(fingerprintPosition);
                        ToastUtils.showTextRes(context, R.string.common_delete_success);
                        finish();
                    }
                }
        );
    }

    final void confirmDeleteFingerprint(Fingerprint fingerprint) {
        // An extra confirmation before the local BLE deletion chosen in the option dialog.
        ConfirmDialog.confirm(this, () -> deleteFingerprintByBle(fingerprint));
    }

    /**
     * Asks the server to send a delete command, with the fingerprint's pageId sent as userId and
     * the fixed command values given here. Unlike server deletion, this leaves lockUser's list
     * unchanged and finishes only after the user taps the tip.
     */
    final void deleteFingerprintRemote(Fingerprint fingerprint) {
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.putString("deviceId", fingerprint.getDeviceId());
        params.putInt("commandType", 3);
        params.putInt("keyType", 1);
        params.putString("userId", fingerprint.getPageId());
        params.putInt("validTime", 120);
        (new RemoteCommandRequest(
                params,
                new HttpCallback<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loadingDialog.cancel();
                        ToastUtils.showText(context, msg);
                    }

                    @Override
                    public void onSuccess(Object data, int code, String msg) {
                        loadingDialog.cancel();
                        AlertDialogBuilder.create(context)
                                .showTip(
                                        context.getResources().getString(R.string.new_protocol_finger_delete),
                                        new DialogClickListener() {
                                            @Override
                                            public boolean onClick(View v) {
                                                finish();
                                                return super.onClick(v);
                                            }
                                        });
                    }
                }
        )).execute();

    }

    /**
     * 修改指纹信息
     */
    private void saveFingerprintChanges() {
        String fingerprint_name = binding.fingerprintEt.getText().toString();
        //修改设置报警状态
        boolean b = binding.selectedSwitchBtn.isChecked();
        // An empty name is rejected with a dialog, and no request is sent.
        if (StringUtils.isEmpty(fingerprint_name)) {
            AlertDialogBuilder.create(context)
                    .setSingleButton(true)
                    .setMessage(getString(R.string.public_fingerprint_change_fingerprint_not_null))
                    .show();
        } else {
            FingerprintUpdateRequest request = new FingerprintUpdateRequest();
            // The alarm flag is sent only while the device alarm is enabled. Otherwise only the
            // name changes, whatever the switch shows.
            if (lockDevice.isAlarmEnable()) {
                request.setNameAndAlarm(fingerprint.getId(), fingerprint_name, b);
            } else {
                request.setName(fingerprint.getId(), fingerprint_name);
            }
            AlarmApiHolder.userApi.fingerprintApi.updateFingerprint(
                    request, new HttpCallback<Object>() {
                        // The loading dialog follows the request lifecycle, so onFinish closes it
                        // on both success and failure.
                        @Override
                        public void onStart(Request request, int id) {
                            loadingDialog.show();
                        }

                        @Override
                        public void onFinish(int id) {
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            AlertDialogBuilder.create(UserFingerprintChangeActivity.this)
                                    .setSingleButton(true)
                                    .setMessage(msg)
                                    .show();
                        }

                        @Override
                        public void onSuccess(Object data, int code, String msg) {
                            // Updates the shared Fingerprint object only after the server
                            // succeeds, and applies the alarm flag under the same device condition
                            // used to build the request.
                            fingerprint.setName(fingerprint_name);
                            if (lockDevice.isAlarmEnable()) {
                                fingerprint.setAlarmEnable(b);
                            }
                            finish();
                        }
                    }
            );
        }
    }

    /**
     * 删除对话框
     *
     * @param fingerprint fingerprint
     */
    public void showDeleteDialog(Fingerprint fingerprint) {
        // The prompt text includes the fingerprint's current name. Confirming it hands over to
        // DeleteConfirmListener.
        AlertDialogBuilder.create(this)
                .setMessage(getApplicationContext().getString(
                        R.string.public_fingerprint_delete_make_sure_fingerprint,
                        fingerprint.getName()))
                .setOnConfirmListener(new DeleteConfirmListener(this, fingerprint))
                .show();
    }


}
