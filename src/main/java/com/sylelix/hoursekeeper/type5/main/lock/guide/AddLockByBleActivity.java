/*
 * Screen for adding a lock found by a BLE scan instead of a QR code. Scan results are collected
 * into scannedDevices, which the RecyclerView adapter shares, with one entry per address. Tapping
 * a device and confirming stops the scan, connects after 1000 ms and reads the lock's IMEI. The
 * chain then checks with the server that the lock is not yet bound and loads its stock record
 * (model, name, platform). A final confirmation routes via ARouter to a platform-specific binding
 * page. The BLE client is released on back and on destroy, unless binding has started.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockStroageBean;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.Type5RouteUtils;
import com.sylelix.hoursekeeper.type5.adapter.ScanDeviceAdapter;
import com.sylelix.hoursekeeper.type5.databinding.ActivityAddLockByBleBinding;

import java.util.ArrayList;
import java.util.List;

public class AddLockByBleActivity extends BaseAntsGPActivity<ActivityAddLockByBleBinding> {
    private String imei;
    private String model;
    private String platform;
    private String productName;
    private ScanDeviceAdapter deviceAdapter;
    /**
     * This is the same list object the adapter was built with in initView, so it must be cleared
     * or appended to in place and never replaced. Otherwise the list would stop updating.
     */
    List<BleDeviceInfo> scannedDevices;
    private ObjectAnimator rotateAnimator;
    LoadingDialog loadingDialog;
    /**
     * True while a scan is running. onScanClick reads it to decide whether a tap stops the scan or
     * starts a Bluetooth check.
     */
    private boolean scanning = false;
    /**
     * Set only when the user confirms binding. It stops onDestroy from releasing the BLE client
     * after the screen finishes and hands over to the binding page.
     */
    private boolean bindingStarted = false;
    String macAddress; // 蓝牙的mac地址
    Handler handler;
    Activity activity;
    /**
     * Selects the read used in loadDeviceInfo (readNBInfo when true, readMacAndImei when false).
     * For the default platform it also selects the older or the newer protocol binding route.
     */
    boolean fromCache;

    /* 扫描板块 */

    final void startBleScan() {
        // Clearing and notifying first drops the results of any previous scan from the list before
        // new ones arrive.
        if (scannedDevices != null) {
            scannedDevices.clear();
            deviceAdapter.notifyDataSetChanged();
        }

        // 开始扫描
        BleManager.getClient().scan(20 * 1000, new BleScanCallback() {
            @Override
            public void onStart(List<BleDeviceInfo> list) {}

            @Override
            public void onDeviceFound(BleDeviceInfo bleDevice, List<BleDeviceInfo> list) {
                addScannedDevice(bleDevice);
            }

            @Override
            public void onStop(List<BleDeviceInfo> list) {
                stopScan(); // 停止扫描
            }
        });
    }


    /**
     * Devices are matched on address only, with a linear search, so a lock reported many times
     * during one scan appears once.
     */
    private void addScannedDevice(BleDeviceInfo device) {
        for (BleDeviceInfo item : scannedDevices) {
            if (item.getAddress().equals(device.getAddress())) {
                return;
            }
        }

        scannedDevices.add(device);
        deviceAdapter.notifyDataSetChanged();
    }

    final void stopScan() {
        scanning = false;
        mDataBinding.waitAnimation.setVisibility(View.GONE);
        // Cancelling leaves the icon at whatever angle it had reached, so the rotation is reset to
        // 0 next.
        rotateAnimator.cancel();
        mDataBinding.waitAnimation.setRotation(0);
        mDataBinding.scanBtn.setText(R.string.start_scan);
        BleManager.getClient().stopScan();
    }


    /* 驱动对接 */

    final void loadDeviceInfo(BleOperations device) {
        loadingDialog.setProgressText(getString(R.string.inquiring_device_info));
        // Both branches need a non-empty IMEI before the chain can continue to checkDeviceBound.
        // An empty IMEI or a failure closes the loading dialog and shows an error dialog.
        if (fromCache) {
            // Used for devices whose name lacks "KLOCK". Every failure here shows the returned
            // message and reports to the platform.
            device.readNBInfo(new com.sylelix.ble.session.callback.ResultCallback<BleLockImeiBean>() {
                @Override
                public void onSuccess(BleLockImeiBean lockInfo) {
                    if (StringUtils.isNotEmpty(lockInfo.getImei())) {
                        imei = lockInfo.getImei();
                        checkDeviceBound();
                    } else {
                        loadingDialog.cancel();
                        HttpApi.sendPlatformMessage(true,"无二维码绑锁，获取二维码信息失败。获取到蓝牙地址或imei为空", 2);
                        AlertDialog2.create(activity).setMessage(getString(R.string.get_lock_device_by_cache_error)).show();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    loadingDialog.cancel();
                    AlertDialog2.create(activity).setMessage(msg).show();
                    HttpApi.sendPlatformMessage(true,"无二维码绑锁，获取二维码信息失败", 2);
                }
            });
        } else {
            // Used for devices named with "KLOCK". On failure, code 2 shows the no_admin_pass
            // message without reporting; any other code shows the returned message and reports to
            // the platform.
            device.readMacAndImei(new com.sylelix.ble.session.callback.ResultCallback<BleLockImeiBean>() {
                @Override
                public void onSuccess(BleLockImeiBean lockInfo) {
                    if (StringUtils.isNotEmpty(lockInfo.getImei())) {
                        imei = lockInfo.getImei();
                        checkDeviceBound();
                    } else {
                        loadingDialog.cancel();
                        HttpApi.sendPlatformMessage(true,"无二维码绑锁，获取二维码信息失败。获取到蓝牙地址或imei为空", 2);
                        AlertDialog2.create(activity).setMessage(getString(R.string.get_lock_device_by_cache_error)).show();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    loadingDialog.cancel();
                    if (code == 2) {
                        AlertDialog2.create(activity).setMessage(getString(R.string.no_admin_pass)).show();
                    } else {
                        AlertDialog2.create(activity).setMessage(msg).show();
                        HttpApi.sendPlatformMessage(true,"无二维码绑锁，获取二维码信息失败", 2);
                    }
                }
            });
        }
    }

    // 校验锁是否已被添加
    private void checkDeviceBound() {
        loadingDialog.setProgressText(getString(R.string.inquiring_device_bind));
        // Sends both the BLE address from connectDevice and the IMEI just read, so macAddress must
        // be set before this runs.
        HousekeeperApi.LockDeviceApi.checkLockBind(macAddress, imei, new ResultCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                // A failure with code 500 is shown as a public_lock_is_added toast. Any other
                // failure code shows the server's message in a single-button dialog.
                if (code == 500) {
                    ToastUtils.show(mActivity, R.string.public_lock_is_added);
                } else {
                    new AlertDialog2(activity).setSingleButton(true).setMessage(msg).show();
                }
            }

            @Override
            public void onSuccess(String s, int ret, String msg) {
                // Only ret 10000 lets the flow continue. The loading dialog stays open in that
                // case, because queryStorage reuses it with new progress text; any other ret
                // closes it with a toast.
                if (ret == 10000) {
                    queryStorage();
                } else {
                    ToastUtils.show(mActivity, R.string.public_device_add_model_be_registered);
                    loadingDialog.cancel();
                }
            }
        });
    }


    private void queryStorage() {
        loadingDialog.setProgressText(getString(R.string.inquiring_device_storage));
        HousekeeperApi.DeviceApi.getLockStorage(imei, new ResultCallback<LockStroageBean>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                AlertDialog2.create(activity).setMessage(msg).show();
            }

            @Override
            public void onSuccess(LockStroageBean bean, int ret, String msg) {
                // Stock lookup reads model, product name and platform code from the product
                // record. Either a missing bean or a missing product stops the flow with the
                // failed_get_storage dialog and a report containing the IMEI.
                if (bean != null) {
                    if (bean.getProduct() != null) {
                        model = bean.getProduct().getModel();
                        productName = bean.getProduct().getName();
                        platform = bean.getProduct().getPlatform().getCode();
                        showBindConfirm();
                    } else {
                        AlertDialog2.create(activity).setMessage(getString(R.string.failed_get_storage)).show();
                        loadingDialog.cancel();
                        HttpApi.sendMessage("", "android", false, "获取库存信息失败，" +
                                " imei = " + imei + ";" + bean.toString(), 2);
                    }
                } else {
                    AlertDialog2.create(activity).setMessage(getString(R.string.failed_get_storage)).show();
                    loadingDialog.cancel();

                    // 上报库存为空
                    HttpApi.sendMessage("", "android", false,
                            "获取库存信息失败，未找到库存，" +
                                    "imei = " + imei + ";", 2);
                }
            }
        });
    }


    /*各种弹窗*/

    public void showBleSelectDialog() {
        BleCheckDialog dialog = new BleCheckDialog(activity)
                .setMessage(getString(R.string.select_ble))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        // Repeats the scan restart used by ScanToggleClickListener. The list is
                        // reused or cleared in place so the adapter keeps seeing the same object.
                        if (BluetoothUtil.isBluetoothReady(activity)) {
                            if (scannedDevices == null) {
                                scannedDevices = new ArrayList<>();
                            }
                            scannedDevices.clear();
                            startScanAnimation();
                            startBleScan();
                            return true;
                        }
                        return false;
                    }
                });
        dialog.show();
    }

    private void showBindConfirm() {
        loadingDialog.cancel();
        AlertDialog2.create(activity)
                .setDialogTitle(getString(R.string.if_bind_device))
                .setMessage(getString(R.string.mac_address) + macAddress +
                        "\n" + getString(R.string.device_imei) + imei +
                        "\n" + getString(R.string.product_model) +
                        productName)
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        // Set before finish() so the onDestroy that follows does not release the
                        // BLE client the binding page continues with.
                        bindingStarted = true;

                        // 通过平台和型号决定跳转到哪个绑定页面
                        String route;
                        // The platform code comes from the stock record. For example, platform
                        // "410" with model "LK705" goes to "/jjhome/addLockWIFI", and platform
                        // "410" with any other model goes to the Inno Wi-Fi page. Platform "610"
                        // goes to the standalone page. Any other platform picks the older protocol
                        // page when fromCache is true, otherwise the newer one.
                        switch (platform) {
                            case "410":
                                if (model.contains("705")) {
                                    route = "/jjhome/addLockWIFI";
                                } else {
                                    route = Type5RouteUtils.getAddLockInnoWIFI();
                                }
                                break;
                            case "610":
                                route = Type5RouteUtils.getAddLockAloneInterface();
                                break;
                            default:
                                route = fromCache ? Type5RouteUtils.getAddLockInterface() : Type5RouteUtils.getAddLockNewProtocolInterface();
                                break;
                        }

                        // 传递参数
                        Postcard postcard = ARouter.getInstance().build(route);
                        // Type is always sent as "5". The other extras carry the values gathered
                        // during the chain.
                        postcard.withString("type", "5");
                        postcard.withString("imei", imei);
                        postcard.withString("model", model);
                        postcard.withString("platform", platform);
                        postcard.withString("mac", macAddress);
                        postcard.withString("product", productName);
                        postcard.navigation(activity);
                        finish();
                        return super.onConfirm(v);
                    }

                })
                .show();
    }


    /*事件类*/

    final void startScanAnimation() {
        scanning = true;
        mDataBinding.scanBtn.setText(R.string.scanning);
        mDataBinding.waitAnimation.setVisibility(View.VISIBLE);
        rotateAnimator.start();
    }

    private void onBackClick(View view) {
        // 回收蓝牙
        BleManager.getClient().release();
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

    private void onDeviceItemClick(BleDeviceInfo deviceArray) {
        AlertDialog2.create(activity)
                .setMessage(getString(R.string.if_connect_device))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        BleManager.getClient().release();
                        stopScan();

                        loadingDialog.setProgressText(getString(R.string.public_connect_update));
                        loadingDialog.show();

                        // The 1000 ms delay runs the connection after the release and stopScan
                        // calls above. It only happens if the user confirms; cancelling leaves the
                        // scan running.
                        handler.postDelayed(() -> connectDevice(deviceArray), 1000);
                        return super.onConfirm(v);
                    }
                })
                .show();
    }

    private void connectDevice(BleDeviceInfo device) {
        // The client comes from BleClientCache keyed by address. The address is stored for the
        // bind check and the confirmation dialog.
        BleOperations lockDevice = BleClientCache.obtain(activity, device.getAddress(), "");
        macAddress = device.getAddress();
        // A null name counts as not containing "KLOCK", so such devices take the readNBInfo path.
        // For example, "KLOCK-01" gives false and null gives true.
        fromCache = device.getName() == null || !device.getName().contains("KLOCK");
        loadDeviceInfo(lockDevice);
    }

    /*杂乱无章*/

    // 开启蓝牙
    private void checkBluetooth() {
        startBleAction(new AddLockByBleCallback(this));
    }

    /*钩子方法*/

    @Override
    protected ActivityAddLockByBleBinding setViewBinding() {
        return ActivityAddLockByBleBinding.inflate(getLayoutInflater());
    }


    @Override
    public void initListener() {
        mDataBinding.titleBar.setBackClickListener((v) -> onBackClick(v));
        mDataBinding.scanBtn.setOnClickListener((v) -> onScanClick(v));
        // Needs deviceAdapter to exist, since it is created in initView.
        deviceAdapter.setItemClickListener((v) -> onDeviceItemClick(v));
    }

    @Override
    public void initView() {
        activity = this;
        loadingDialog = new LoadingDialog(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataBinding.recycler.setLayoutManager(layoutManager);
        scannedDevices = new ArrayList<>();
        // The adapter is built on scannedDevices itself, which is why every other method changes
        // that list in place.
        deviceAdapter = new ScanDeviceAdapter(this, scannedDevices);
        mDataBinding.recycler.setAdapter(deviceAdapter);

        // The animator spins the wait icon from 0 to 360 degrees every 1000 ms with linear timing,
        // repeating until stopScan cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(mDataBinding.waitAnimation, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        handler = new Handler();

        // Runs last, once the adapter, list, animator, loading dialog and handler used by the scan
        // and connect methods exist.
        checkBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!bindingStarted) {
            BleManager.getClient().release();
        }
    }


}
