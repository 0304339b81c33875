/*
 * Screen for renaming or deleting one door password of the current lock user. initData loads the
 * user and lock from DeviceHolder and the password and its list index from the intent. It then
 * builds the dialogs and lock client that the delete classes in this package use. A rename updates
 * the server first, then updates and saves the cached user. A delete is refused when pwdId is 0.
 * Otherwise it goes through PwdDeleteClickListener to either a server command or a local removal
 * followed by a server delete.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import common.StringUtils;
import common.ToastUtils;

import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.ChoiceDialog;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import listener.DialogClickListener;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import callback.HttpCallback;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import ble.BleDeviceFactory;
import com.sylelix.hoursekeeper.protocol.request.ProtocolRequest;

import okhttp3.Request;

import databinding.ActivityUserDoorPwdChangeBinding;

import body.PwdNameRequest;
import params.RequestParams;

public class UserDoorPwdChangeActivity extends BaseAntsGPActivity<ActivityUserDoorPwdChangeBinding> {
    /**
     * Intent extra key for the Serializable DoorPwd being edited. initData calls getName on it at
     * once, so the caller has to supply it.
     */
    public static final String EXTRA_DOOR_PWD = "KEY_DOOR_PWD";
    /**
     * Package-private so the delete callbacks in this package can close it when a lock or server
     * step ends.
     */
    LoadingDialog loadingDialog;
    /** 密码实例*/
    private DoorPwd doorPwd;
    /**
     * lockUser and position are package-private because PwdDeleteHttpCallback removes the deleted
     * entry from lockUser's password list at position.
     */
    LockUser        lockUser;
    int              position;
    LockDevice lockDevice;
    /**
     * Options are remote deletion (choice 0) and delete locally (choice 1), as read by
     * PwdDeleteChoiceListener.
     */
    ChoiceDialog deleteChoiceDialog;
    /**
     * Unlike the card screen, the client stays private because only deletePwdLocally in this class
     * uses it.
     */
    private BleLockDevice lockClient;

    @Override
    protected ActivityUserDoorPwdChangeBinding createBinding() {
        return ActivityUserDoorPwdChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    /**
     * 标题栏返回键点击事件
     *
     * @param view 标题栏
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        lockUser = DeviceHolder.getLockUser();
        lockDevice = DeviceHolder.getLockDevice();
        Intent intent = getIntent();
        doorPwd = (DoorPwd) intent.getSerializableExtra(EXTRA_DOOR_PWD);
        // Falls back to 0 when the extra is missing, which would point rename and delete at the
        // first password.
        position = intent.getIntExtra("position", 0);
        loadingDialog = new LoadingDialog(this);

        binding.nameEdit.setText(doorPwd.getName());
        // setFilters replaces any existing filters on the name field with the one from
        // KeyListenerFactory.
        binding.nameEdit.setFilters(new InputFilter[]{KeyListenerFactory.create()});
        deleteChoiceDialog = new ChoiceDialog(this, getString(R.string.remote_deletion), getString(R.string.delete_locally));
        lockClient = BleDeviceFactory.create(context, lockDevice.getAddress(), lockDevice.getChannelCode());
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_complete_btn) {
                // An empty name only shows an alert. The else branch holds the whole server
                // update.
                if (StringUtils.isEmpty(binding.nameEdit.getText().toString())) {
                    AlertDialogBuilder.create(context).setCancelable(true).setMessage(getString(R.string.password_name_must_be_specified)).show();
                } else {
                    PwdNameRequest pwdNameRequest = new PwdNameRequest();
                    pwdNameRequest.set(doorPwd.getId(), binding.nameEdit.getText().toString());
                    // onStart and onAfter open and close the loading dialog around the request, so
                    // the result handlers do not touch it.
                    AlarmApiHolder.Apis.pwdApi.updateName(pwdNameRequest, new HttpCallback<Object>() {
                        @Override
                        public void onStart(Request request, int requestId) {
                            loadingDialog.show();
                        }

                        @Override
                        public void onAfter(int requestId) {
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onSuccess(Object data, int requestId, String toastMsg) {
                            // Updates the cached password at position with the field's text, then
                            // saves the whole user through DeviceHolder before closing.
                            lockUser.getDoorPwdList().get(position).setName(binding.nameEdit.getText().toString());
                            DeviceHolder.saveLockUser(lockUser);
                            ToastUtils.showToast(context, getString(R.string.password_has_been_changed));
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(context, msg);
                        }
                    });
                }
        } else if (id == R.id.card_delete) {
                // A pwdId of 0 is refused with the administrator-password alert, so neither delete
                // path ever runs for it.
                if (doorPwd.getPwdId() == 0) {
                    AlertDialogBuilder.create(context).setMessage(getString(R.string.administrator_password_cannot_be_deleted)).setCancelable(true).show();
                } else {
                    showDeletePwdDialog(doorPwd, lockDevice);
                }
        }
    }

    /**
     * 显示删除密码确认弹窗
     *
     * @param doorPwd 密码实例
     */
    public void showDeletePwdDialog(DoorPwd doorPwd, LockDevice lockDevice) {
        // The message includes the password's name. The positive button hands off to
        // PwdDeleteClickListener.
        AlertDialogBuilder.create(context)
                .setMessage(context.getString(R.string.public_card_add_method_delete_pwd,doorPwd.getName()))
                .setPositiveButton(new PwdDeleteClickListener(this, doorPwd))
                .show();
    }

    /**
     * Entry for the delete-locally choice. The lock is not touched until the user confirms.
     */
    final void confirmDeletePwd(DoorPwd doorPwd) {
        ConfirmDialog.show(context, () -> deletePwdLocally(doorPwd));
    }

    /**
     * 删除门锁密码
     *
     * @param doorPwd 门锁密码
     */
    private void deletePwdLocally(DoorPwd doorPwd) {
        loadingDialog.show();
        // Sends "00" with the numeric pwdId as a string; for example, pwdId 5 becomes "5".
        // PwdDeleteCallback then deletes on the server or shows the lock's error.
        lockClient.removeCredential("00", doorPwd.getPwdId() + "", new PwdDeleteCallback(this, doorPwd));
    }

    /**
     * 发送删除密码命令协议
     */
    final void sendDeletePwdCommand() {
        loadingDialog.show();
        RequestParams params = new RequestParams();

        params.put("deviceId", doorPwd.getDeviceId());
        params.put("commandType", 3);
        params.put("keyType", 3);
        params.put("userId", doorPwd.getPwdId());
        params.put("validTime", 120);

        // 发送命令协议请求
        ProtocolRequest protocolRequest = new ProtocolRequest(params, new HttpCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                loadingDialog.cancel();
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void onSuccess(Object data, int action, String toastMsg) {
                loadingDialog.cancel();
                AlertDialogBuilder.create(context)
                    .setPositiveButton(context.getResources().getString(R.string.new_protocol_pwd_delete), new DialogClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            finish();
                            return super.onClick(v);
                        }
                    }).show();
            }
        });
        // Nothing is sent until execute is called. The loading dialog opened above is closed in
        // onError or onSuccess.
        protocolRequest.execute();
    }
}
