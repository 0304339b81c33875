/*
 * Collects a name and an opening password for a lock described by intent extras, then adds it to
 * the account through a server request. initData rejects a missing imei and fills a default name,
 * and each resume checks BLE support and asks once to enable Bluetooth. The next button leads
 * through the password dialog, an optional simple‑password warning and a confirmation dialog to
 * addLock. On success, addLock stores the lock as current, switches the home tab and opens
 * fingerprint adding.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import c4.PrefsUtils;
import c4.StringUtils;
import c4.ToastUtils;

import com.sylelix.ble.api.util.BleUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.PasswordDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.library.util.PasswordUtils;

import b4.ActivityStack;

import f4.TabEvent;

import g4.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import q4.ActivityAddLockDeviceBinding;

import x4.DialogClickListener;

/**
 * 添加门锁设备
 */
public class AddLockDeviceActivity extends BaseAntsGPActivity<ActivityAddLockDeviceBinding> {
    private AlertDialogBuilder alertDialog;
    private LoadingDialog progressDialog;
    private PasswordDialog passwordDialog;

    String deviceType, deviceMac, deviceModel, devicePlatform, deviceProduct, deviceBrand, deviceImei;
    private ConfirmDialog bluetoothEnableDialog;

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * True while an enable prompt is outstanding or after it was declined, so onResume does not
     * open the prompt again; it is reset when Bluetooth turns on.
     */
    private boolean bluetoothRequested = false;


    @Override
    protected ActivityAddLockDeviceBinding createBinding() {
        return ActivityAddLockDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // deviceMac goes to the request's constructor; the other extras are passed to addDevice.
        deviceType = intent.getStringExtra("type");
        deviceMac = intent.getStringExtra("mac");
        deviceModel = intent.getStringExtra("model");
        devicePlatform = intent.getStringExtra("platform");
        deviceProduct = intent.getStringExtra("product");
        deviceBrand = intent.getStringExtra("brand");
        deviceImei = intent.getStringExtra("imei");

        // A missing or empty imei is rejected here.
        if (StringUtils.isEmpty(deviceImei)) {
            ToastUtils.showToast(context, R.string.public_add_lock_qr_error);
            finish();
            return;
        }

        // The default name ends with the last four imei characters, or the whole imei if it is
        // shorter.
        binding.deviceNameInput.setText(getString(R.string.public_device_lock_default_name) + "-" + deviceImei.substring(Math.max(0, deviceImei.length() - 4)));

        // The dialogs are built only after the imei check, so a rejected start never creates them.
        progressDialog = new LoadingDialog(this);
        passwordDialog = new PasswordDialog(this);

        alertDialog = new AlertDialogBuilder(this);
        bluetoothEnableDialog = new ConfirmDialog(this);
        // The name field accepts only what the KeyListenerFactory filter lets through.
        binding.deviceNameInput.setFilters(new InputFilter[]{KeyListenerFactory.create()});
    }

    private void checkBluetooth() {
        // Called on every resume; this flag stops a second enable prompt while the first is
        // pending or after it was declined.
        if (bluetoothRequested) {
            return;
        }

        //判断当前设备是否支持BLE
        if (!BleUtils.isBleSupported(this)) {
            // When BLE is not supported, confirming the dialog closes all activities held by
            // ActivityStack.
            alertDialog.setCancelable(true)
                    .setMessage(getString(R.string.error_ble_not_support))
                    .setButtonListener(new DialogClickListener() {
                        @Override
                        public boolean onCancelClick(View view) {
                            return true;
                        }

                        @Override
                        public void onConfirmClick() {
                            ActivityStack.getInstance().finishAll();
                        }
                    }).show();
            return;
        }

        //蓝牙未开启则请求开启
        if (!BleUtils.isBluetoothEnabled(this)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result comes back in onActivityResult under REQUEST_ENABLE_BLUETOOTH.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            bluetoothRequested = true;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        // An empty name stops here; the text is not trimmed, so a name of only spaces passes.
        if (StringUtils.isEmpty(binding.deviceNameInput.getText().toString())) {
            ToastUtils.showToast(context, R.string.public_device_add_name_not_null_tip);
            return;
        }

        showPasswordDialog();
    }

    private void addLock(String uid, String password) {
        // deviceType must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException if the extra is null or not numeric.
        new AddLockDeviceRequest(this, deviceMac).addDevice(uid, password,
                binding.deviceNameInput.getText().toString(),
                deviceBrand, deviceProduct, deviceModel, devicePlatform,
                deviceImei, Integer.valueOf(deviceType), new HttpCallback<LockDevice>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // On error the loading dialog closes and the message is shown, leaving the
                        // user here to retry.
                        progressDialog.dismiss();
                        AlertDialogBuilder.create(context).setCancelable(true)
                                .setMessage(errorMsg)
                                .show();
                    }

                    @Override
                    public void onSuccess(LockDevice data, int statusCode, String message) {
                        // Stores the new lock's id as the last device and makes it the current
                        // device and lock user before leaving.
                        PrefsUtils.put(context, "KEY_LAST_DEVICE_ID", data.getId());
                        data.setCheckLockVersion(false);
                        DeviceHolder.setDevice(data);
                        DeviceHolder.setLockUser(data.getLockUser());
                        // 切换到首页标签
                        TabEvent event = new TabEvent();
                        event.setTarget("MainHomeViewpagerFragment");
                        EventBus.getDefault().post(event);

                        progressDialog.cancel();
                        // Opens fingerprint adding with key_is_add_guide set, then finishes so
                        // back does not return to this form.
                        Intent intent = new Intent(context, FingerAddActivity.class);
                        intent.putExtra("key_is_add_guide", true);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void verifyPasswordThenAdd(String password) {
        // Loading stays up through the confirmation and the request; it ends on a cancelled
        // confirmation or on either request result.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        String uid;
        // The account uid is sent when present; otherwise the phone number is sent in its place.
        if (AntsApplication.getInstance().getUid() != null) {
            uid = AntsApplication.getInstance().getUid();
        } else {
            uid = AntsApplication.getInstance().getPhone();
        }
        ConfirmDialog.verify(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                addLock(uid, password);
            }

            @Override
            public void onCancel() {
                progressDialog.cancel();
            }
        });
    }

    private void showPasswordDialog() {
        passwordDialog.setTitle(getResources().getString(R.string.public_device_add_set_open_password));
        passwordDialog.setPasswordListener(new PasswordDialog.PasswordListener() {
            @Override
            public boolean onPasswordInput(final String password) {
                // A simple password is not rejected. The warning dialog's cancel handler goes on
                // with the same password and closes the password dialog, while other passwords go
                // straight on.
                if (PasswordUtils.isSimplePassword(password)) {
                    AlertDialogBuilder.create(context)
                            .setMessage(getResources().getString(R.string.public_lock_advanced_simple_password_tip))
                            .setButtonText(getResources().getString(R.string.public_lock_advanced_simple_password_continue_setting))
                            .setButtonListener(new DialogClickListener() {
                                @Override
                                public boolean onCancelClick(View view) {
                                    verifyPasswordThenAdd(password);
                                    passwordDialog.dismiss();
                                    return super.onCancelClick(view);
                                }
                            }).show();
                } else {
                    verifyPasswordThenAdd(password);
                    passwordDialog.dismiss();
                }
                return false;
            }
        });
        passwordDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Bluetooth is still off, a dialog offers to close this screen and the flag stays set,
        // so onResume does not prompt again. If Bluetooth is on, the flag is cleared so later
        // resumes check again.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (!BleUtils.isBluetoothEnabled(this)) {
                bluetoothEnableDialog.setCancelable(true)
                        .setButtonListener(new DialogClickListener() {
                            @Override
                            public boolean onCancelClick(View view) {
                                return true;
                            }

                            @Override
                            public void onConfirmClick() {
                                finish();
                            }
                        }).show();
            } else {
                bluetoothRequested = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBluetooth();
    }
}
