/*
 * Binds a lock by reading it over BLE before registering it with the server. After the IMEI extra
 * is checked, a BLE client for the mac extra is obtained and a Bluetooth check dialog is shown;
 * confirming with Bluetooth ready reads the lock's MAC and IMEI, requires the IMEI to match the
 * extra, formats the MAC with colons, then reads a channel code. The confirm button does nothing
 * until both values are held, then uploads through AddLockDeviceModel; after the server accepts,
 * the binding is confirmed on the lock at the read address, and if that fails the server record is
 * removed. Failures along this chain end in the register-error dialog, which closes the screen.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi.DeviceApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceActivityBinding;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/type5/home/addLockAlone")
public class AddLockDeviceAloneActivity extends BaseAntsGPActivity<Type5AddLockDeviceActivityBinding> {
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
    /**
     * Set when the user confirms the success dialog, so the delayed finish in finishAddLock does
     * not call finish a second time.
     */
    private boolean hasExit = false;
    private BleOperations bleLockDevice;
    private LoadingDialog mProgressDialogUtil;

    /**
     * 硬件的地址获取
     */
    private String address = null;
    /**
     * Hex data of the channel-code frame; set only after the MAC and IMEI read has set address,
     * and cleared together with address on any failure.
     */
    private String chanelCode = null;

    /**
     * Created on the first upload and reused for later taps of the confirm button.
     */
    private AddLockDeviceModel addLockDeviceModel;

    /**
     * A new check dialog is built on each call; cancelling closes the screen, and confirming
     * starts the read chain only if Bluetooth is ready, returning true either way.
     */
    private void checkLockBindingAlert() {
        BleCheckDialog checkBleConnectDialog = new BleCheckDialog(this);
        checkBleConnectDialog.setListener(new FirmwareDialogListener() {
            @Override
            public void onCancel(View v) {
                super.onCancel(v);
                finish();
            }

            @Override
            public boolean onConfirm(View v) {
                if (BluetoothUtil.isBluetoothReady(mActivity)) {
                    mProgressDialogUtil.setProgressText(getString(R.string.binding_ble));
                    if (!mProgressDialogUtil.isShowing()) {
                        mProgressDialogUtil.show();
                    }
                    getQRMessage();
                }
                return true;
            }
        }).show();
    }

    /**
     * Saves and caches the device like the guide flow, but marks it for a lock version check, then
     * closes the screen either when the success dialog is confirmed or two seconds later,
     * whichever comes first.
     */
    private void finishAddLock(LockDevice device) {
        SpUtil.put(mActivity, "KEY_LAST_DEVICE_ID", device.getId());
        device.setCheckLockVersion(true);
        DeviceCache.setSettingDevice(device);
        DeviceCache.setSettingDeviceUser(device.getLockUser());
        TaggedValue<String> taggedValue = new TaggedValue<>();
        taggedValue.setValue("MainHomeViewpagerFragment");
        EventBus.getDefault().post(taggedValue);
        // The 2000 ms delayed finish is skipped if the success dialog's confirm has already set
        // hasExit.
        new Handler().postDelayed(() -> {
            if (!hasExit) {
                finish();
            }
        }, 2_000L);
        mProgressDialogUtil.cancel();
        AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.public_add_device_new_protocol_success), new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                hasExit = true;
                finish();
                return super.onConfirm(v);
            }
        });
    }

    /**
     * Second BLE read, run only after getQRMessage has set address; success stores the channel
     * code and hides the loading dialog so the user can tap confirm.
     */
    private void getChanelCode() {
        bleLockDevice.readChannelCode(new BleCallback<IncomingFrame>() {
            @Override
            public void onFailed(int code, String errorMessage) {
                address = null;
                chanelCode = null;
                showRegisterError();
            }

            @Override
            public void onSuccess(IncomingFrame data) {
                // With address already set, this completes the two values the confirm button waits
                // for.
                chanelCode = data.getDataHex();
                if (mProgressDialogUtil != null) {
                    mProgressDialogUtil.cancel();
                }
            }
        });
    }

    /**
     * First BLE read; any failure or mismatch clears both address and chanelCode so a later tap on
     * confirm stays ignored.
     */
    private void getQRMessage() {
        bleLockDevice.readMacAndImei(new BleCallback<BleLockImeiBean>() {
            @Override
            public void onFailed(int code, String errorMessage) {
                address = null;
                chanelCode = null;
                showRegisterError();
            }

            @Override
            public void onSuccess(BleLockImeiBean data) {
                // The lock's reported IMEI must equal the imei extra and its MAC must be
                // non-empty; otherwise the register error is shown.
                if (data.getImei().equals(imei) && data.getMacAddress() != null && data.getMacAddress().length() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Inserts a colon after every second character except after index 11; for
                    // example "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6" with no trailing colon.
                    for (int i = 0; i < data.getMacAddress().length(); i++) {
                        stringBuilder.append(data.getMacAddress().charAt(i));
                        if ((i + 1) % 2 == 0 && i != 11) {
                            stringBuilder.append(":");
                        }
                    }
                    address = stringBuilder.toString();
                    // The channel code is read only after address has been built.
                    getChanelCode();
                } else {
                    address = null;
                    chanelCode = null;
                    showRegisterError();
                }
            }
        });
    }

    /**
     * Uploads the device using the new protocol. Only after the server accepts it is the binding
     * confirmed on the lock at the read MAC; if that fails, the server record is removed.
     */
    private void requestAddDevice(String address, String chanelCode) {
        // The loading dialog stays up through the upload and the BLE bind confirmation that
        // follows it.
        mProgressDialogUtil.show();
        if (addLockDeviceModel == null) {
            addLockDeviceModel = new AddLockDeviceModel(this, mac);
        }
        // type must hold a decimal integer, since Integer.valueOf throws NumberFormatException
        // otherwise.
        addLockDeviceModel.uploadDeviceWithNewProtocol(address, chanelCode, mDataBinding.deviceName.getText().toString(), model, platform, Integer.valueOf(type), product, brand, imei, null, new ResultCallback<LockDevice>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mProgressDialogUtil.cancel();
                // Cancelling the server error dialog closes the screen.
                AlertDialog2.create(mActivity).setSingleButton(true).setMessage(errorMessage).setListener(new FirmwareDialogListener() {
                    @Override
                    public void onCancel(View v) {
                        finish();
                        super.onCancel(v);
                    }
                }).show();
            }

            @Override
            public void onSuccess(LockDevice data, int code, String msgInfo) {
                // Confirms on a client for the colon-formatted address read from the lock, not the
                // mac extra used for the reads.
                BleClientCache.obtain(mActivity, address, "").confirmBind(true, new BleCallback<IncomingFrame>() {
                    @Override
                    public void onFailed(int code, String errorMessage) {
                        // A failed bind confirmation removes the record the server just created.
                        rollServer(data);
                    }

                    @Override
                    public void onSuccess(IncomingFrame frame) {
                        finishAddLock(data);
                    }
                });
            }
        });
    }

    /**
     * Removes the device from the server; the register error is shown whether the removal succeeds
     * or fails.
     */
    private void rollServer(LockDevice device) {
        DeviceApi.removeDevice(device.getId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showRegisterError();
            }

            @Override
            public void onSuccess(Object data, int code, String msgInfo) {
                showRegisterError();
            }
        });
    }

    /**
     * Both buttons of this error dialog close the screen, and setCancelable2(false) is applied to
     * it.
     */
    private void showRegisterError() {
        mProgressDialogUtil.cancel();
        new AlertDialog2(this).setSingleButton(false).setMessage(getString(R.string.bind_check_nb)).setConfirmText(getString(R.string.common_confirm)).setCancelText(getString(R.string.common_cancel)).setCancelable2(false).setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                finish();
                return true;
            }

            @Override
            public void onCancel(View v) {
                super.onCancel(v);
                finish();
            }
        }).show();
    }

    @Override
    protected void initListener() {
        mDataBinding.confirmBtn.setOnClickListener(v -> {
            // An empty name only shows a toast.
            if (StringUtils.isEmpty(mDataBinding.deviceName.getText().toString())) {
                ToastUtils.showToast(mActivity, R.string.public_device_add_name_not_null_tip);
                return;
            }
            // Only once both Bluetooth reads have produced values; a tap before that does nothing.
            if (StringUtils.isEmpty(address) || StringUtils.isEmpty(chanelCode)) {
                return;
            }
            requestAddDevice(address, chanelCode);
        });
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        // A fixed default name is used here rather than one derived from the IMEI.
        mDataBinding.deviceName.setText(R.string.public_device_lock_default_name);
        mProgressDialogUtil = new LoadingDialog(this);

        // A null or empty IMEI closes the screen before any BLE client is obtained or the check
        // dialog shown.
        if (imei == null || "".equals(imei)) {
            ToastUtils.showToast(mActivity, R.string.public_add_lock_qr_error);
            finish();
            return;
        }
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        // This client, for the mac extra, serves both the MAC/IMEI read and the channel-code read.
        bleLockDevice = BleClientCache.obtain(mActivity, mac, "");
        checkLockBindingAlert();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 5959 or 0 shows the check dialog again, restarting the read
        // chain from the beginning.
        if (requestCode == 5959 || requestCode == 0) {
            checkLockBindingAlert();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so it is not left showing as the activity is destroyed.
        if (mProgressDialogUtil != null) {
            mProgressDialogUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected Type5AddLockDeviceActivityBinding setViewBinding() {
        return Type5AddLockDeviceActivityBinding.inflate(getLayoutInflater());
    }
}
