/*
 * Edits one field of the current lock user, either the role name (change type 1) or the phone
 * (change type 2), chosen by the KEY_CHANGE_TYPE extra. userModel starts as a copy of lockUser and
 * takes each edit first. On server failure, copyFrom restores it, and lockUser itself changes only
 * on success. A role-name change goes straight to the server and posts an event for
 * UserManagerActivity. A phone change is checked against the device's user list, confirmed,
 * written to the lock over BLE, and then saved on the server.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.UserManagerActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import callback.HttpCallback;
import bledevice.BleDeviceFactory;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import databinding.ActivityUserNameAndPhoneChangeBinding;

import model.UserUpdateRequest;

public class UserNameAndPhoneChangeActivity extends BaseAntsGPActivity<ActivityUserNameAndPhoneChangeBinding> {

    public static final String KEY_CHANGE_TYPE = "key_change_type";

    LoadingDialog loadingDialog;

    private LockUser lockUser;
    private LockDevice lockDevice;
    /**
     * Request copy of lockUser. The edits go here before any call, and on failure it is reset from
     * lockUser.
     */
    private UserUpdateRequest userModel;
    private int changeType;
    /**
     * Filled asynchronously by loadUserList, in phone mode only. checkPhoneAndSave searches
     * whatever has arrived by then, so an unloaded or failed list finds no match.
     */
    private List<LockUser> userList = new ArrayList<>();

    @Override
    protected ActivityUserNameAndPhoneChangeBinding createBinding() {
        return ActivityUserNameAndPhoneChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        lockDevice = DeviceHolder.getCurrentDevice();
        lockUser = DeviceHolder.getCurrentUser();
        userModel = new UserUpdateRequest();
        userModel.copyFrom(lockUser);
        loadingDialog = new LoadingDialog(this);
        // With the default 0, neither case runs, the input is left unconfigured, and onClick takes
        // neither branch after its empty check.
        changeType = getIntent().getIntExtra(KEY_CHANGE_TYPE, 0);
        switch (changeType) {
            case 1: {
                binding.headTitle.setTitle(getString(R.string.public_user_name_change));
                binding.inputEditText.setText(lockUser.getRoleName());
                // Role names are limited to 16 characters.
                binding.inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                binding.inputEditText.setHint(R.string.public_user_name_change_hint);
                break;
            }
            case 2: {
                binding.headTitle.setTitle(getString(R.string.public_user_info_change_userphone));
                binding.inputEditText.setText(lockUser.getPhone());
                binding.inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                // Phone input is limited to 11 characters, with a phone keypad.
                binding.inputEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(11),
                });
                binding.inputEditText.setHint(R.string.public_user_message_change_phone);
                loadUserList();
                break;
            }
        }
        binding.headTitle.setBackClickListener(v -> onBackClick(v));
    }


    /**
     * Rejects a phone that exactly equals any listed user's phone. If this user is in the list,
     * re-entering their current number is rejected too.
     */
    private void checkPhoneAndSave(String phone) {
        for (LockUser users : userList) {
            if (phone.equals(users.getPhone())) {
                ToastUtils.showTextRes(context, R.string.public_change_phone_error);
                return;
            }
        }
        ConfirmDialog.confirm(this, () -> savePhoneLocal(phone));
    }

    /**
     * Writes the phone to the lock first through a new BLE handle for the current device, and the
     * server is updated only after the lock reports success.
     */
    private void savePhoneLocal(String phone) {
        userModel.setPhone(phone);
        loadingDialog.show();
        BleDeviceFactory.create(
                context,
                lockDevice.getAddress(),
                lockDevice.getChannelCode())
                .updatePhone(phone,
                        new PhoneChangeCallback(this, phone)
                );
    }

    /**
     * On failure it shows a fixed hint to check Bluetooth instead of the lock's message. On
     * success it cancels the loading dialog and continues to the server update in
     * setPhoneOnDevice.
     */
    class PhoneChangeCallback implements LockCallback {
        final UserNameAndPhoneChangeActivity activity;
        final String phone;

        PhoneChangeCallback(UserNameAndPhoneChangeActivity activity, String phone) {
            this.activity = activity;
            this.phone = phone;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            activity.loadingDialog.cancel();
            new AlertDialogBuilder(activity)
                    .setSingleButton(true)
                    .setMessage(activity.getResources().getString(R.string.public_user_info_make_sure_ble_open))
                    .show();
        }

        @Override
        public void onSuccess(BleResult data) {
            activity.loadingDialog.cancel();
            activity.setPhoneOnDevice(phone);
        }
    }

    public void onDeleteClick(View view) {
        binding.inputEditText.setText("");
    }

    public void onClick(View v) {
        // The text is used exactly as typed, and only emptiness is checked here.
        String trim = binding.inputEditText.getText().toString();
        if (StringUtils.isEmpty(trim)) {
            if (changeType == 1) {
                ToastUtils.showTextRes(context, R.string.public_user_admin_username_null);
            } else {
                ToastUtils.showTextRes(context, R.string.common_phone_null);
            }
        } else {
            switch (changeType) {
                case 1: {
                    userModel.setRoleName(trim);
                    setRoleNameOnDevice(trim);
                    break;
                }
                case 2: {
                    userModel.setPhone(trim);
                    checkPhoneAndSave(trim);
                    break;
                }
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Server step of a phone change, reached only after the BLE write succeeds. lockUser gets the
     * new phone only when the server accepts it.
     */
    final void setPhoneOnDevice(String phone) {
        AlarmApiHolder.userApi.updatePhone(
                userModel,
                new HttpCallback<Object>() {
                    @Override
                    public void onStart(Request request, int backId) {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFinish(int resultCode) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Resets userModel so the failed phone does not stay in the next request.
                        userModel.copyFrom(lockUser);
                        ToastUtils.showText(context, errorMessage);
                    }

                    @Override
                    public void onSuccess(Object data, int ac, String msg) {
                        lockUser.setPhone(phone);
                        finish();
                    }
                }
        );
    }

    /**
     * Runs once at startup in phone mode. Errors are only shown as a toast, leaving userList
     * empty.
     */
    private void loadUserList() {
        AlarmApiHolder.userApi.getUserList(
                lockDevice.getId(),
                new HttpCallback<List<LockUser>>() {
                    @Override
                    public void onFinish(int resultCode) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showText(context, msg);
                    }

                    @Override
                    public void onStart(Request request, int backId) {
                    }

                    @Override
                    public void onSuccess(List<LockUser> data, int code, String msg) {
                        // Appends to the list, so it holds the users from this single load.
                        userList.addAll(data);
                    }
                }
        );
    }

    private void setRoleNameOnDevice(String trim) {
        // Role-name changes skip the lock and go only to the server.
        AlarmApiHolder.userApi.updateRoleName(
                userModel, new HttpCallback<Object>() {
                    @Override
                    public void onStart(Request request, int backId) {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFinish(int resultCode) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Restores userModel from lockUser without telling the user.
                        userModel.copyFrom(lockUser);
                    }

                    @Override
                    public void onSuccess(Object data, int code, String msg) {
                        lockUser.setRoleName(trim);
                        // Posts an event targeted at UserManagerActivity with the device id, after
                        // lockUser already holds the new name.
                        EventMessage eventMessage = new EventMessage<>();
                        eventMessage.setTarget(UserManagerActivity.class);
                        eventMessage.setData(lockDevice.getId());
                        EventBus.getDefault().post(eventMessage);
                        finish();
                    }
                }
        );
    }
}
