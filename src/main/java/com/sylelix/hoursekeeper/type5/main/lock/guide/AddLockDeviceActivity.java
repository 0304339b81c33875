/*
 * Screen that registers a lock whose details arrive as intent extras, pre-filling a device name
 * from the IMEI's last four characters. Confirming with a non-empty name opens a PIN dialog for an
 * open password; a weak password needs one more confirmation, then a Bluetooth check runs before
 * AddLockDeviceModel sends the add request. On success the device id is saved, the device and its
 * lock user are cached, an EventBus TaggedValue is posted, and the fingerprint-add screen opens in
 * guide mode. Each onResume checks BLE support and enabled state, with goToEnableBle keeping the
 * system enable request from being launched again while it is pending. initView builds the dialogs
 * the later steps use.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.util.BluetoothUtil;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.PinDotDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.library.util.WeakPasswords;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAddActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 锁添加页面。
 */
@Route(path = "/type5/home/addLock")
public class AddLockDeviceActivity extends BaseAntsGPActivity<Type5AddLockDeviceActivityBinding> {
    /**
     * Request code for the system enable-Bluetooth screen, matched in onActivityResult.
     */
    private final static int ENABLE_BT_REQUEST_ID = 1;
    @Autowired
    String type;
    @Autowired
    String mac;
    @Autowired
    String model;
    @Autowired
    String platform;
    @Autowired
    String product;
    @Autowired
    String brand;
    @Autowired
    String imei;
    private BleCheckDialog checkBleConnectDialog;
    private AlertDialog2 mAntsAlertDialog;
    private LoadingDialog mProgressDialogUtil;
    private PinDotDialog mPasswordPannelDialog;
    /**
     * Set when the enable request is launched and cleared only when the result shows Bluetooth on;
     * while it is true, checkAndInitBle returns at once, so coming back into onResume does not
     * launch the request again.
     */
    private boolean goToEnableBle = false;

    /**
     * Two outcomes: BLE unsupported shows a single-button alert, and BLE supported but off
     * launches the system enable request; supported and on does nothing.
     */
    private void checkAndInitBle() {
        if (goToEnableBle) {
            return;
        }
        if (!BluetoothUtil.isBluetoothLeSupported(this)) {
            mAntsAlertDialog.setSingleButton(true)
                    .setMessage(getString(R.string.error_ble_not_support))
                    .setListener(new FirmwareDialogListener() {
                        @Override
                        public boolean onConfirm(View v) {
                            return true;
                        }

                        @Override
                        public void onDismiss() {
                            // Dismissing the unsupported-BLE alert closes every activity in the
                            // stack, not just this screen.
                            ActivityStack.getInstance().finishAll();
                        }
                    })
                    .show();
        } else {
            if (!BluetoothUtil.isBluetoothEnabled(this)) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT_REQUEST_ID);
                goToEnableBle = true;
            }
        }
    }

    /**
     * Builds a new AddLockDeviceModel for mac on every call and sends the typed name plus the
     * extras; type must hold a decimal integer, since Integer.valueOf throws NumberFormatException
     * on null or non-numeric text.
     */
    private void requestAddDevice(String uid, String password) {
        new AddLockDeviceModel(this, mac).addLockDevice(uid,
                password,
                mDataBinding.deviceName.getText().toString(),
                brand,
                product,
                model,
                platform,
                imei,
                Integer.valueOf(type),
                new ResultCallback<LockDevice>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // The loading dialog opened in showConfirmDialog is closed before the
                        // server's message is shown.
                        mProgressDialogUtil.dismiss();
                        AlertDialog2.create(mActivity).setSingleButton(true).setMessage(errorMessage).show();
                    }

                    @Override
                    public void onSuccess(LockDevice data, int code, String msgInfo) {
                        // Remembers the new device as the last one used, then makes it the cached
                        // device being set up.
                        SpUtil.put(mActivity, "KEY_LAST_DEVICE_ID", data.getId());
                        data.setCheckLockVersion(false);
                        DeviceCache.setSettingDevice(data);
                        DeviceCache.setSettingDeviceUser(data.getLockUser());
                        TaggedValue<String> taggedValue = new TaggedValue<>();
                        // Subscribers receive a TaggedValue whose value names the home viewpager
                        // fragment.
                        taggedValue.setValue("MainHomeViewpagerFragment");
                        EventBus.getDefault().post(taggedValue);
                        mProgressDialogUtil.cancel();
                        Intent intent = new Intent(mActivity, FingerAddActivity.class);
                        // The extra puts the fingerprint screen in add-guide mode; finish removes
                        // this screen so back does not return to it.
                        intent.putExtra("key_is_add_guide", true);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Shows the loading dialog only if it is not already showing, then lets BleCheckDialog either
     * proceed to the add request or cancel the loading dialog.
     */
    private void showConfirmDialog(String password) {
        if (mProgressDialogUtil != null && !mProgressDialogUtil.isShowing()) {
            mProgressDialogUtil.show();
        }
        // Falls back to the user's phone when the uid is null; the value is computed once here and
        // captured by the callback.
        String uid = AntsApplication.getUserInfo().getUid() != null ? AntsApplication.getUserInfo().getUid() : AntsApplication.getUserInfo().getPhone();

        BleCheckDialog.checkBleThenCancel(mActivity, new BleCheckDialog.BleCheckCallback() {
            @Override
            public void doSomething() {
                requestAddDevice(uid, password);
            }

            @Override
            public void doCancle() {
                mProgressDialogUtil.cancel();
            }
        });
    }

    /**
     * The PIN dialog is shown before its listener is set; onFinish either warns about a weak
     * password and proceeds only on confirm, or proceeds directly, and in both cases the PIN
     * dialog is dismissed after the request starts.
     */
    private void showPasswordSetting() {
        mPasswordPannelDialog.showWithTitle(getResources().getString(R.string.public_device_add_set_open_password));
        mPasswordPannelDialog.setListener(new PinDotDialog.PinDotListener() {
            @Override
            public boolean onFinish(String password) {
                if (WeakPasswords.isWeakPassword(password)) {
                    AlertDialog2.create(mActivity)
                            .setMessage(getResources().getString(R.string.public_lock_advanced_simple_password_tip))
                            .setConfirmText(getResources().getString(R.string.public_lock_advanced_simple_password_continue_setting))
                            .setListener(new FirmwareDialogListener() {
                                @Override
                                public boolean onConfirm(View v) {
                                    // Proceeding here means the weak password is accepted as
                                    // entered.
                                    showConfirmDialog(password);
                                    mPasswordPannelDialog.dismiss();
                                    return super.onConfirm(v);
                                }
                            }).show();
                } else {
                    showConfirmDialog(password);
                    mPasswordPannelDialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());

        mDataBinding.confirmBtn.setOnClickListener(v -> {
            // An empty name only shows a toast; the password dialog is not opened.
            if (StringUtils.isEmpty(mDataBinding.deviceName.getText().toString())) {
                ToastUtils.showToast(mActivity, R.string.public_device_add_name_not_null_tip);
                return;
            }
            showPasswordSetting();
        });
    }

    @Override
    protected void initView() {
        // Must run first so the extras are in the fields before imei is read below.
        ARouter.getInstance().inject(this);
        // The default name uses the last four characters of the IMEI
        if (imei.length() >= 4) {
            // For example an imei of "ABCDEFGH" gives the default name text followed by "-EFGH";
            // shorter IMEIs leave the name field empty.
            mDataBinding.deviceName.setText(getString(R.string.public_device_lock_default_name) + "-" + imei.substring(imei.length() - 4));
        }
        mProgressDialogUtil = new LoadingDialog(this);
        mPasswordPannelDialog = new PinDotDialog(this);
        // An empty IMEI closes the screen before the alert dialogs and the name filter are set up.
        if ("".equals(imei)) {
            ToastUtils.showToast(mActivity, R.string.public_add_lock_qr_error);
            finish();
            return;
        }
        mAntsAlertDialog = new AlertDialog2(this);
        checkBleConnectDialog = new BleCheckDialog(this);
        // Limits the name field to alphanumeric input.
        mDataBinding.deviceName.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request is handled; if Bluetooth is still off, the check
        // dialog's dismiss closes this screen and goToEnableBle stays true.
        if (requestCode == ENABLE_BT_REQUEST_ID) {
            if (BluetoothUtil.isBluetoothEnabled(this)) {
                // Clearing the flag lets the next onResume run the full BLE check again.
                goToEnableBle = false;
            } else {
                checkBleConnectDialog.setSingleButton(true)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                return true;
                            }

                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system enable screen.
        checkAndInitBle();
    }

    @Override
    protected Type5AddLockDeviceActivityBinding setViewBinding() {
        return Type5AddLockDeviceActivityBinding.inflate(getLayoutInflater());
    }
}
