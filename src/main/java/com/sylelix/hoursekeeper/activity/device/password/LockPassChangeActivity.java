/*
 * Changes one of two lock passwords, chosen by an intent flag. The device password goes to the
 * server, then to the lock over Bluetooth after a confirm dialog, then is recorded on the server
 * again. The alarm password is created on the server, confirmed, created again, sent to the lock
 * as an open password, and then recorded. The helper classes in this package drive the later
 * steps. They read this activity's package-visible loadingDialog, bleLock and device fields, so
 * initData must have run before any button is used.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import android.view.View;

import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.InputDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransform;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.library.util.PasswordChecker;
import com.sylelix.hoursekeeper.protocol.http.LockApiHolder;

import c4.StringUtils;
import c4.ToastUtils;
import g4.HttpCallback;
import l4.BleDeviceFactory;
import q4.LockPassChangeBinding;
import x4.DialogClickListener;

import okhttp3.Request;

/**
 * Change Lock Password Activity
 */
public class LockPassChangeActivity extends BaseAntsGPActivity<LockPassChangeBinding> {
    /**
     * When this boolean extra is true the alarm flow is used and the title changes; when it is
     * absent the device flow is used.
     */
    public static final String KEY_IS_ALARM_PASSWORD = "KEY_IS_ALARM_PASSWORD";
    /**
     * These fields have package visibility so that the callback and confirm-action classes can
     * reach the lock, the device id and the dialog.
     */
    BleLockDevice bleLock;
    LockDevice device;
    LoadingDialog loadingDialog;
    public boolean isAlarmPassword = false;

    @Override
    protected LockPassChangeBinding createBinding() {
        return LockPassChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.newPasswordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password is written into the field only through this dialog, so the value that
                // onChangePwdClick later reads has already passed the simple-password check.
                InputDialog.create(LockPassChangeActivity.this)
                        .setTitle(getString(R.string.public_lock_advanced_input_new_pwd))
                        .setListener(new InputDialog.InputListener() {
                    @Override
                    public boolean onInput(final String password) {
                        if (PasswordChecker.isSimple(password)) {
                            // Warn about a simple password and let the user decide
                            AlertDialogBuilder.create(LockPassChangeActivity.this)
                                    .setMessage(getResources().
                                    getString(R.string.public_lock_advanced_simple_password_tip))
                                    .setConfirmText(getResources().
                                    getString(R.string.public_lock_advanced_simple_password_continue_setting))
                                    .setClickListener(new DialogClickListener() {
                                @Override
                                public void onCancel(View v) {
                                    // Cancelling the warning clears the field, so a refused simple
                                    // password is never submitted.
                                    binding.newPasswordEdit.setText("");
                                }

                                @Override
                                public boolean onConfirm(View v) {
                                    // The field gets the password only when the user chooses to
                                    // keep the simple password anyway.
                                    binding.newPasswordEdit.setText(password);
                                    return super.onConfirm(v);
                                }
                            }).show();
                        } else {
                            binding.newPasswordEdit.setText(password);
                        }
                        return true;
                    }
                }).show();
            }
        });
        // The confirm field is filled only when its entry matches the new password (see
        // ConfirmPasswordListener).
        binding.confirmPasswordEdit.setOnClickListener(v -> showConfirmPasswordInput(v));
        setBackListener(binding.titleBar);
        // Each switch toggles whether its own field shows its text.
        binding.newPasswordVisibleSwitch.setOnCheckedChangeListener(KeyListenerFactory.createVisibilityListener(binding.newPasswordEdit));
        binding.confirmPasswordVisibleSwitch.setOnCheckedChangeListener(KeyListenerFactory.createVisibilityListener(binding.confirmPasswordEdit));
    }

    @Override
    protected void initData() {
        isAlarmPassword = getIntent().getBooleanExtra(KEY_IS_ALARM_PASSWORD, false);
        loadingDialog = new LoadingDialog(this);
        // The current device supplies the id for every server call and the address and channel
        // code for the Bluetooth lock object.
        device = DeviceHolder.getCurrentDevice();
        bleLock = BleDeviceFactory.create(context, device.getAddress(), device.getChannelCode());

        if (isAlarmPassword) {
            binding.titleText.setText(R.string.public_lock_alarm_change_pwd);
        }

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .c()
                .M0(R.mipmap.icon_k)
                .Z0(new RoundedCornersTransform(7, 0));
        // Glide loads the product's second-style image into the header using the options above,
        // which include a RoundedCornersTransform.
        com.bumptech.glide.Glide.with(this)
                .load(device.getProduct().getImageStyle2())
                .apply(options)
                .into(binding.productImage);
    }

    /**
     * The checks run in a fixed order: an empty new password is rejected first, then a mismatch.
     * For example, new "" with confirm "" gives the empty message, while new "1234" with confirm
     * "" gives the not-equal message.
     */
    public void onChangePwdClick(View view) {
        String newPwd = binding.newPasswordEdit.getText().toString();
        String confirmPwd = binding.confirmPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPwd)) {
            AlertDialogBuilder.create(this).setCancelable(true).setMessage(getResources()
                    .getString(R.string.public_change_password_new_not_null)).show();
            return;
        }
        if (!StringUtils.isEqual(newPwd, confirmPwd)) {
            AlertDialogBuilder.create(this).setCancelable(true).setMessage(getResources()
                    .getString(R.string.public_change_password_not_equals)).show();
            return;
        }

        changePassword(binding.newPasswordEdit.getText().toString());
    }

    /**
     * The user must confirm before anything is sent to the lock; cancelling stops the flow after
     * the server step.
     */
    private void confirmDevicePassword(String newPassword) {
        ConfirmDialog.show(this, () -> sendDevicePassword(newPassword));
    }

    private void confirmAlarmPassword(String newPassword) {
        ConfirmDialog.show(this, new RemotePasswordConfirmAction(this, newPassword));
    }

    private void sendDevicePassword(String newPassword) {
        // The loading dialog is closed later by DevicePasswordCallback on error, or by
        // updateDevicePassword after the server reply.
        loadingDialog.show();
        bleLock.sendPassword(newPassword, new DevicePasswordCallback(this, newPassword));
    }

    private void showConfirmPasswordInput(View v) {
        InputDialog.create(this)
                .setTitle(getString(R.string.public_lock_advanced_input_new_pwd_check))
                .setListener(new ConfirmPasswordListener(this)).show();
    }

    private void changePassword(final String password) {
        // The flag comes from the intent in initData and picks which flow runs.
        if (!isAlarmPassword) {
            submitDevicePassword(password);
        } else {
            // onStart shows the loading dialog and onFinish closes it; only a success moves on to
            // the confirm dialog.
            LockApiHolder.api.createAlarmPassword(device.getId(), password, new HttpCallback<Object>() {
                @Override
                public void onFinish(int result) {
                    super.onFinish(result);
                    loadingDialog.cancel();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(context, message);
                }

                @Override
                public void onStart(Request request, int id) {
                    super.onStart(request, id);
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object data, int code, String message) {
                    confirmAlarmPassword(password);
                }
            });
        }
    }

    private void submitDevicePassword(final String password) {
        // The loading dialog is shown before the request and closed in onFinish. A success opens
        // the confirm dialog that leads to sendDevicePassword.
        loadingDialog.show();
        LockApiHolder.api.createRemotePassword(device.getId(), password, new HttpCallback<Object>() {
            @Override
            public void onFinish(int result) {
                super.onFinish(result);
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(context, message);
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                confirmDevicePassword(password);
            }
        });
    }

    /**
     * Final step of the alarm flow, called by BlePasswordCallback after the lock accepts the open
     * password. Success shows a toast and closes the screen; failure shows the server message and
     * closes only the loading dialog.
     */
    final void updateRemotePassword(String newPassword) {
        LockApiHolder.api.changeRemotePassword(device.getId(), newPassword, new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(context, message);
                loadingDialog.cancel();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                ToastUtils.showToast(context, R.string.common_oper_success);
                loadingDialog.cancel();
                finish();
            }
        });
    }

    /**
     * Last step of the device flow; on failure a toast is shown and the loading dialog is
     * cancelled.
     */
    final void updateDevicePassword(String newPassword) {
        // Called by DevicePasswordCallback after the lock accepts the new password.
        LockApiHolder.api.changeDevicePassword(device.getId(), newPassword, new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(context, message);
                loadingDialog.cancel();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                loadingDialog.cancel();
                ToastUtils.showToast(context, R.string.common_oper_success);
                finish();
            }
        });
    }
}
