package com.sylelix.hoursekeeper.activity.device.guide;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.ble.api.bean.BleDevice;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseDataBindingActivity;
import com.sylelix.hoursekeeper.adapter.DeviceListAdapter;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockStroageBean;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import httpcallback.HttpCallback;
import blemanager.BleConnectionManager;
import blescan.BleScanCallback;
import lockinfo.LockInfo;
import layoutbinding.AddLockByBleBinding;
import dialoglistener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock-binding flow without a QR code: scan BLE, connect, read the IMEI, check the server for an
 * existing binding, load stock info, confirm, then hand off to a platform-specific binding screen.
 */
public class AddLockByBleActivity extends BaseDataBindingActivity<AddLockByBleBinding> {
    private AddLockByBleBinding binding;
    private String imei;
    private String model;
    private String platform;
    private String productName;
    private DeviceListAdapter deviceAdapter;
    List<BleDevice> scannedDevices;
    private ObjectAnimator rotateAnimator;
    LoadingDialog loadingDialog;
    private boolean scanning = false;
    /**
     * Set once the user confirms binding; onDestroy then keeps the BLE connection open for the
     * next screen.
     */
    private boolean bindingStarted = false;
    /**
     * Set when a device is chosen; checkBind and the confirm dialog both use it.
     */
    String macAddress; // 蓝牙的mac地址
    Handler handler;
    Activity activity;
    /**
     * True when the chosen device name lacks "KLOCK"; it selects the older lock-info query and the
     * older binding screen.
     */
    boolean fromCache;

    /* 扫描板块 */

    final void startBleScan() {
        // The list is created in initData, so this only guards a call made before it.
        if (scannedDevices != null) {
            scannedDevices.clear();
            deviceAdapter.j();
        }

        // 开始扫描
        BleConnectionManager.getInstance().scan(20 * 1000, new BleScanCallback() {
            @Override
            public void onScanResult(List<BleDevice> list) {}

            @Override
            public void onDeviceFound(BleDevice bleDevice, List<BleDevice> list) {
                addScannedDevice(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
                stopScan(); // 停止扫描
            }
        });
    }


    /**
     * Skips devices whose address is already listed, because the scan reports the same lock more
     * than once.
     */
    private void addScannedDevice(BleDevice device) {
        for (BleDevice item : scannedDevices) {
            if (item.getAddress().equals(device.getAddress())) {
                return;
            }
        }

        scannedDevices.add(device);
        deviceAdapter.j();
    }

    /**
     * Any code path that ends a scan must come through here, so the scanning flag, the spinner and
     * the button text stay in step.
     */
    final void stopScan() {
        scanning = false;
        binding.scanImage.setVisibility(View.GONE);
        rotateAnimator.cancel();
        binding.scanImage.setRotation(0);
        binding.scanButton.setText(R.string.start_scan);
        BleConnectionManager.getInstance().cancelScan();
    }


    /* 驱动对接 */

    final void loadDeviceInfo(BleLockDevice device) {
        // Both branches end either in checkDeviceBound or by cancelling the loading dialog, so it
        // never stays open.
        loadingDialog.setLoadingText(getString(R.string.inquiring_device_info));
        if (fromCache) {
            device.queryLockInfo(new LockCallback<LockInfo>() {
                @Override
                public void onResult(LockInfo lockInfo) {
                    // An empty IMEI is treated as failure, because the bind check and the stock
                    // lookup both key on it.
                    if (StringUtils.isNotEmpty(lockInfo.getImei())) {
                        imei = lockInfo.getImei();
                        checkDeviceBound();
                    } else {
                        loadingDialog.cancel();
                        AdminPasswordApi.uploadErrorLog(true,"无二维码绑锁，获取二维码信息失败。获取到蓝牙地址或imei为空", 2);
                        AlertDialogBuilder.create(activity).setMessage(getString(R.string.get_lock_device_by_cache_error)).show();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    loadingDialog.cancel();
                    AlertDialogBuilder.create(activity).setMessage(msg).show();
                    AdminPasswordApi.uploadErrorLog(true,"无二维码绑锁，获取二维码信息失败", 2);
                }
            });
        } else {
            device.queryLockInfoNewProtocol(new LockCallback<LockInfo>() {
                @Override
                public void onResult(LockInfo lockInfo) {
                    if (StringUtils.isNotEmpty(lockInfo.getImei())) {
                        imei = lockInfo.getImei();
                        checkDeviceBound();
                    } else {
                        loadingDialog.cancel();
                        AdminPasswordApi.uploadErrorLog(true,"无二维码绑锁，获取二维码信息失败。获取到蓝牙地址或imei为空", 2);
                        AlertDialogBuilder.create(activity).setMessage(getString(R.string.get_lock_device_by_cache_error)).show();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    loadingDialog.cancel();
                    // Code 2 from the new protocol means no admin password is set; it is shown to
                    // the user and not uploaded as an error.
                    if (code == 2) {
                        AlertDialogBuilder.create(activity).setMessage(getString(R.string.no_admin_pass)).show();
                    } else {
                        AlertDialogBuilder.create(activity).setMessage(msg).show();
                        AdminPasswordApi.uploadErrorLog(true,"无二维码绑锁，获取二维码信息失败", 2);
                    }
                }
            });
        }
    }

    // 校验锁是否已被添加
    private void checkDeviceBound() {
        loadingDialog.setLoadingText(getString(R.string.inquiring_device_bind));
        AlarmApiHolder.AlarmApi.checkBind(macAddress, imei, new HttpCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                // HTTP failure code 500 here means the lock already belongs to an account.
                if (code == 500) {
                    ToastUtils.show(context, R.string.public_lock_is_added);
                } else {
                    new AlertDialogBuilder(activity).setSingleButton(true).setMessage(msg).show();
                }
            }

            @Override
            public void onSuccess(String s, int ret, String msg) {
                // Only ret 10000 means the lock is free to bind; any other ret means it is already
                // registered.
                if (ret == 10000) {
                    queryStorage();
                } else {
                    ToastUtils.show(context, R.string.public_device_add_model_be_registered);
                    loadingDialog.cancel();
                }
            }
        });
    }


    private void queryStorage() {
        loadingDialog.setLoadingText(getString(R.string.inquiring_device_storage));
        AlarmApiHolder.CorrelationHttpApi.getStorage(imei, new HttpCallback<LockStroageBean>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                AlertDialogBuilder.create(activity).setMessage(msg).show();
            }

            @Override
            public void onSuccess(LockStroageBean bean, int ret, String msg) {
                if (bean != null) {
                    if (bean.getProduct() != null) {
                        model = bean.getProduct().getModel();
                        productName = bean.getProduct().getName();
                        // Assumes getPlatform() is non-null whenever a product is returned.
                        platform = bean.getProduct().getPlatform().getCode();
                        showBindConfirm();
                    } else {
                        AlertDialogBuilder.create(activity).setMessage(getString(R.string.failed_get_storage)).show();
                        loadingDialog.cancel();
                        AdminPasswordApi.uploadLog("", "android", false, "获取库存信息失败，" +
                                " imei = " + imei + ";" + bean.toString(), 2);
                    }
                } else {
                    AlertDialogBuilder.create(activity).setMessage(getString(R.string.failed_get_storage)).show();
                    loadingDialog.cancel();

                    // 上报库存为空
                    AdminPasswordApi.uploadLog("", "android", false,
                            "获取库存信息失败，未找到库存，" +
                                    "imei = " + imei + ";", 2);
                }
            }
        });
    }


    /*各种弹窗*/

    private void showBleDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context)
                .setContent(getString(R.string.select_ble))
                .setOnOkListener(new ScanToggleClickListener(this));
        dialog.show();
    }

    /**
     * Closes the loading dialog that was opened on connect, before asking for confirmation.
     */
    private void showBindConfirm() {
        loadingDialog.cancel();
        AlertDialogBuilder.create(activity)
                .setTitle(getString(R.string.if_bind_device))
                .setMessage(getString(R.string.mac_address) + macAddress +
                        "\n" + getString(R.string.device_imei) + imei +
                        "\n" + getString(R.string.product_model) +
                        productName)
                .setOnConfirmListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        // Marked before the activity finishes, so that onDestroy does not release
                        // the BLE connection the next screen uses.
                        bindingStarted = true;

                        // 通过平台和型号决定跳转到哪个绑定页面
                        Intent intent;
                        // Platform "410" goes to Wi-Fi pairing; models containing "705" use the
                        // jjhome step flow. "610" binds alone, and everything else uses the cache
                        // or new-protocol screen.
                        switch (platform) {
                            case "410":
                                if (model.contains("705")) {
                                    intent = new Intent(context, AddLockByWifiStep1Activity.class);
                                } else {
                                    intent = new Intent(context, AddLockDeviceWIFIActivity.class);
                                }
                                break;
                            case "610":
                                intent = new Intent(context, AddLockDeviceAloneActivity.class);
                                break;
                            default:
                                intent = new Intent(context, fromCache ? AddLockDeviceActivity.class : AddLockDeviceNewProtocolActivity.class);
                                break;
                        }

                        // 传递参数
                        intent.putExtra("type", "5");
                        intent.putExtra("imei", imei);
                        intent.putExtra("model", model);
                        intent.putExtra("platform", platform);
                        intent.putExtra("mac", macAddress);
                        context.startActivity(intent);
                        finish();
                        return super.onClick(v);
                    }

                })
                .show();
    }


    /*事件类*/

    final void startScanAnimation() {
        scanning = true;
        binding.scanButton.setText(R.string.scanning);
        binding.scanImage.setVisibility(View.VISIBLE);
        rotateAnimator.start();
    }

    private void onBackClick(View view) {
        // 回收蓝牙
        BleConnectionManager.getInstance().release();
        finish();
    }

    private void onScanClick(View view) {
        if (scanning) {
            // 结束扫描
            stopScan();
        } else {
            checkBluetooth();
        }
    }

    private void onDeviceItemClick(BleDevice deviceArray) {
        AlertDialogBuilder.create(activity)
                .setMessage(getString(R.string.if_connect_device))
                .setOnConfirmListener(new ConnectLockClickListener(this, deviceArray))
                .show();
    }

    /*杂乱无章*/

    // 开启蓝牙
    private void checkBluetooth() {
        requestBluetooth(() -> showBleDialog());
    }

    /*钩子方法*/

    @Override
    protected AddLockByBleBinding createBinding() {
        return AddLockByBleBinding.inflate(getLayoutInflater());
    }


    @Override
    public void initListeners() {
        binding.titleBar.setBackClickListener((v) -> onBackClick(v));
        binding.scanButton.setOnClickListener((v) -> onScanClick(v));
        deviceAdapter.setOnItemClickListener((v) -> onDeviceItemClick(v));
    }

    @Override
    public void initData() {
        activity = this;
        // The binding is inflated here and this view replaces the one from createBinding; the
        // listeners need this same instance.
        binding = AddLockByBleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadingDialog = new LoadingDialog(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.j3(LinearLayoutManager.VERTICAL);
        binding.deviceList.setLayoutManager(layoutManager);
        scannedDevices = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(this, scannedDevices);
        binding.deviceList.setAdapter(deviceAdapter);

        rotateAnimator = ObjectAnimator.ofFloat(binding.scanImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        handler = new Handler();

        // Asks for Bluetooth and shows the scan prompt as soon as the screen opens.
        checkBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!bindingStarted) {
            BleConnectionManager.getInstance().release();
        }
    }


}
