/*
 * Adds a lock to the account by first getting it onto Wi-Fi, then binding it on the server.
 * Confirming starts Esptouch smart config with the connected network's BSSID and falls back to
 * sending the credentials over BLE after 10 seconds or on failure. With no BSSID known, it goes to
 * BLE directly. A successful network step uploads the device with no name and polls the server for
 * up to 60 seconds until the lock reports its binding. It then uploads again with the entered
 * name, confirms the binding with the lock over BLE and caches the device. The 10-second fallback
 * and the poll retries share one Handler, and the pause flags let the poll stop in the background
 * and resume later.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.base.core.util.NetUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.entity.Placeholder;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceWifiActivityBinding;

import org.greenrobot.eventbus.EventBus;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入wifi信息
 */
@Route(path = "/type5/home/addLockWifi")
public class AddLockDeviceWIFIActivity extends BaseAntsGPActivity<Type5AddLockDeviceWifiActivityBinding> {
    /**
     * These fields are filled from Intent extras by ARouter injection in initView. imei must be
     * non-empty or the screen closes, and type is parsed as an integer when the device is
     * uploaded.
     */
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
    private LoadingDialog mProgressDialogUtil;
    /**
     * Holds the current smart-config run. Each confirm tap cancels any earlier run and replaces
     * it, and the task sets this back to null in onPostExecute.
     */
    private EsptouchAsyncTask4 mTask;

    private Handler handler;
    /**
     * Set when the user confirms the success dialog, so the delayed close in finishAddLock does
     * not call finish a second time.
     */
    private boolean hasExit = false;

    private AddLockDeviceModel addLockDeviceModel;//步骤:绑定设备

    private static final int REQUEST_PERMISSION = 1;

    /**
     * Guards unregisterReceiver in onDestroy, because the receiver is only registered once
     * location permission is available.
     */
    private boolean mReceiverRegistered = false;

    private WifiManager wifiManager;
    /**
     * BSSID of the connected access point. It stays empty until a connection is seen, and while it
     * is empty the confirm button skips smart config and goes straight to BLE.
     */
    private String BSSID = "";

    /**
     * Start of the 60-second binding poll window. It is not reset on pause or resume, so time
     * spent paused counts against the window.
     */
    private long startTimestamp;
    /**
     * Set while paused; a poll reached then stops and onResume starts it again.
     */
    private boolean pollPaused;
    /**
     * Records that a poll step reached while paused actually stopped, so onResume knows it must
     * restart the poll.
     */
    private boolean pollStopped;
    /**
     * True once the Wi-Fi credentials were delivered over BLE. When the poll window runs out, it
     * chooses the failure dialog instead of another BLE attempt.
     */
    private boolean doneBle = false;

    /**
     * Refreshes the SSID field and list whenever the Wi-Fi connection state or the location
     * providers change.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION: // connected改变
                case LocationManager.PROVIDERS_CHANGED_ACTION: // 坐标改变
                    onWifiChanged(wifiManager.getConnectionInfo());
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
        // Needs an available network. With a known BSSID it starts smart config and schedules the
        // BLE fallback 10 seconds later; otherwise it configures over BLE at once.
        mDataBinding.confirmBtn.setOnClickListener(view -> {
            if (NetUtil.isNetworkAvailable()) {
                if (StringUtils.isNotEmpty(BSSID)) {
                    byte[] ssid = com.espressif.iot.esptouch.util.ByteUtil.getBytesByString(mDataBinding.wifiBindEtSsid.getText().toString());
                    byte[] password = com.espressif.iot.esptouch.util.ByteUtil.getBytesByString(mDataBinding.wifiBindEtPassword.getText().toString());
                    byte[] bssid = com.espressif.iot.esptouch.util.TouchNetUtil.parseBssid2bytes(BSSID);
                    // The device count "1" makes the task wait for a single result, and the flag
                    // byte 1 turns broadcast packets on.
                    byte[] deviceCountData = "1".getBytes();
                    byte[] broadcastData = {(byte) 1};
                    // Cancels an earlier run so a repeated tap does not leave two smart-config
                    // tasks sending.
                    if (mTask != null) {
                        mTask.cancelEsptouch();
                    }
                    mTask = new EsptouchAsyncTask4(this);
                    mTask.execute(ssid, bssid, password, deviceCountData, broadcastData);
                    handler.postDelayed(bindByBleRunnable, 10000);
                } else {
                    bindByBle();
                }
            } else {
                Toast.makeText(mActivity, getResources().getText(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // falls back to BLE configuration when the smart config takes too long
    private Runnable bindByBleRunnable = () -> {
        // Cancelling first keeps the timed-out smart-config run from also failing into BLE
        // configuration itself.
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        bindByBle();
    };

    /**
     * Scans for up to 10 seconds for the lock with the given MAC. A lock that is found has its
     * IMEI checked before the Wi-Fi credentials are sent over BLE. A scan that stops reports a
     * platform message and shows the registration error.
     */
    private void bindByBle() {
        if (!BluetoothUtil.isBluetoothReady(mActivity)) {
            Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
            mProgressDialogUtil.cancel();
            return;
        }

        mProgressDialogUtil.setProgressText(getString(R.string.configuring_ble));
        mProgressDialogUtil.show();
        BleManager.getClient().scanForDevice(10000, mac, new BleScanCallback() {
            @Override
            public void onStart(List<BleDeviceInfo> deviceList) {

            }

            @Override
            public void onDeviceFound(BleDeviceInfo device, List<BleDeviceInfo> deviceList) {
                BleOperations bleLockDevice = BleClientCache.obtain(mActivity, device.getAddress(), "");
                getQRMessage(bleLockDevice);
            }

            @Override
            public void onStop(List<BleDeviceInfo> deviceList) {
                HttpApi.sendPlatformMessage(
                        true,
                        "", 2);
                showRegisterError();
            }
        });
    }

    @Override
    protected void initView() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Injection must run before the imei check below, since it is what fills the @Autowired
        // fields from the Intent extras.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        mProgressDialogUtil = new LoadingDialog(this);
        // Without an IMEI the lock can be neither matched nor named, so the screen closes with an
        // error toast.
        if (imei == null || "".equals(imei)) {
            ToastUtils.showToast(mActivity, R.string.public_add_lock_qr_error);
            finish();
            return;
        }
        handler = new Handler();
        mDataBinding.titleBar.setBackClickListener(view -> finish());

        // From Android P on, reading the connected SSID needs fine location. If that permission is
        // not yet granted, registering the receiver waits for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
            } else {
                registerBroadcastReceiver();
            }
        } else {
            registerBroadcastReceiver();
        }

        // The default name ends in the last four IMEI characters; for example, an IMEI ending in
        // 5678 gives the default name followed by -5678.
        mDataBinding.wifiBindEtDeviceName.setText(getString(R.string.public_device_lock_default_name) + "-"
                + imei.substring(imei.length() - 4));
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialogUtil != null) {
            mProgressDialogUtil.cancel();
        }
        // Unregistering a receiver that was never registered throws, which is why the flag is
        // checked.
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        // Drops the pending BLE fallback and any poll retry so that neither runs after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From now on, the next poll step stops instead of sending a request.
        pollPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pollPaused = false;
        // Restarts only a poll that actually stopped while paused. A poll still waiting on a
        // request or a retry carries on by itself.
        if (pollStopped) {
            pollStopped = false;
            checkLockbindingRequest();
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Location provider changes are watched only on P and later, matching the permission
        // requirement in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
        // Requests a Wi-Fi scan so that getScanResults has entries for the SSID list.
        wifiManager.startScan();
    }


    /**
     * Fills the SSID field from the current connection and the drop-down list from the latest scan
     * results. A networkId of -1 or the unknown SSID means there is no usable connection: the
     * field is cleared, but BSSID keeps its previous value.
     */
    private void onWifiChanged(WifiInfo info) {
        if (info == null || info.getNetworkId() == -1 || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            mDataBinding.wifiBindEtSsid.setText("");
        } else {
            String ssid = info.getSSID();

            // The platform reports SSIDs wrapped in double quotes, so a name reported with quotes
            // around Home is shown as Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            mDataBinding.wifiBindEtSsid.setText(ssid);
            BSSID = info.getBSSID();
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<String> mWifiBeans = new ArrayList<>();
        for (ScanResult scanResult : scanResults){
            mWifiBeans.add(scanResult.SSID);
        }
        mDataBinding.wifiBindEtSsid.setItems(mWifiBeans);
    }


    /**
     * Runs smart config off the main thread and holds the activity only through a weak reference.
     * Devices that answer are reported as progress, and the final result list decides between
     * registering the lock and falling back to BLE.
     */
    private static class EsptouchAsyncTask4 extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {

        private WeakReference<AddLockDeviceWIFIActivity> mActivity;

        /**
         * Serialises setting up mEsptouchTask, the same object cancelEsptouch interrupts.
         */
        private final Object mLock = new Object();
        private AlertDialog mResultDialog;
        private IEsptouchTask mEsptouchTask;

        EsptouchAsyncTask4(AddLockDeviceWIFIActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Cancels the AsyncTask, closes any result dialog and interrupts the smart-config task so
         * it stops sending.
         */
        void cancelEsptouch() {
            cancel(true);
            if (mResultDialog != null) {
                mResultDialog.dismiss();
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
            AddLockDeviceWIFIActivity activity = mActivity.get();
            activity.mProgressDialogUtil.setProgressText(activity.getString(R.string.configuring_message));
            activity.mProgressDialogUtil.show();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            AddLockDeviceWIFIActivity activity = mActivity.get();
            int taskResultCount;
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // Parses the device count text: "1" gives 1, so executeForResults returns after
                // the first device answers, while empty data gives -1.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                // A first flag byte of 1 selects broadcast packets; any other value turns them
                // off.
                mEsptouchTask.setPackageBroadcast((broadcastData[0] == 1));
                // Each device that answers is passed to onProgressUpdate on the main thread.
                mEsptouchTask.setEsptouchListener(result -> publishProgress(result));
            }
            return mEsptouchTask.executeForResults(taskResultCount);


        }

        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {
            Context context = mActivity.get();
            if (context != null) {
                IEsptouchResult result = values[0];
                Log.i("bindtag", "EspTouchResult: " + result);
                String text = result.getBssid() + " is connected to the wifi";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            AddLockDeviceWIFIActivity activity = mActivity.get();
            // Clearing the field shows that no smart config is running any more.
            activity.mTask = null;
            activity.mProgressDialogUtil.cancel();
            // A null list is handled like a failed run: the failure dialog is shown and BLE
            // configuration is tried.
            if (result == null) {
                mResultDialog = new AlertDialog.Builder(activity).setMessage(R.string.configure_result_failed)
                        .setPositiveButton(android.R.string.ok, null).show();
                mResultDialog.setCanceledOnTouchOutside(false);
                activity.bindByBle();

                return;

            }

            // Only the first result is inspected, which fits the single-device count that was
            // requested.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (firstResult.isCancelled()) {
                // A cancelled run ends here, with no dialog and no BLE fallback.
                return;
            }
            if (!firstResult.isSuc()) {
                mResultDialog = new AlertDialog.Builder(activity).setMessage(R.string.configure_result_failed)
                        .setPositiveButton(android.R.string.ok, null).show();
                mResultDialog.setCanceledOnTouchOutside(false);
                activity.bindByBle();
                return;
            }

            // Success leads to the first upload, the one with no name.
            activity.requestAddDeviceWithNewProtocol(null);

        }
    }

    /**
     * Uploads the lock's details to the server. A null name marks the network step and a non-empty
     * name the final binding. Code 10000 counts as success: the first step stops the BLE fallback
     * and starts the binding poll, while the second confirms the binding with the lock over BLE.
     * Any other code, or a failure, shows the message and closes the screen.
     */
    private void requestAddDeviceWithNewProtocol(String name) {
        mProgressDialogUtil.show();
        // The model is created once and then reused by the binding poll.
        if (addLockDeviceModel == null) {
            addLockDeviceModel = new AddLockDeviceModel(this, mac);
        }

        addLockDeviceModel.uploadDeviceWithNewProtocol(null, null, name, model, platform, Integer.valueOf(type), product, brand, imei, null, new ResultCallback<LockDevice>() {
            @Override
            public void onSuccess(LockDevice data, int code, String message) {
                if (code == 10000) {
                    if (!TextUtils.isEmpty(name)) {
                        //绑定登记服务器和锁端
                        confirmBind(data);
                    } else {
                        // The network step has already succeeded, so the pending BLE fallback must
                        // not start.
                        handler.removeCallbacks(bindByBleRunnable);
                        //绑定登记第一步网络配置
                        mProgressDialogUtil.cancel();
                        checkLockBindingAlert();
                    }
                } else {
                    AlertDialog2 dialog = AlertDialog2.create(mActivity)
                            .setSingleButton(true)
                            .setMessage(message);
                    // However the dialog is closed, the screen ends with it.
                    dialog.setOnDismissListener(dlg -> finish());
                    dialog.show();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                mProgressDialogUtil.cancel();
                AlertDialog2.create(mActivity)
                        .setSingleButton(true)
                        .setMessage(msg)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public void onCancel(View view) {
                                finish();
                                super.onCancel(view);
                            }
                        })
                        .show();

            }


        });


    }

    //第一步网络配置
    private void setWifiConfig(BleOperations mLockDevice) {
        // Sends the SSID and password over BLE. Success sets doneBle and runs the network-step
        // upload. Code 1 is only logged and leaves the progress dialog showing. Any other failure
        // offers only closing the screen.
        mLockDevice.sendWifiConfig(
                mDataBinding.wifiBindEtSsid.getText().toString(),
                mDataBinding.wifiBindEtPassword.getText().toString(),
                new com.sylelix.ble.session.callback.ResultCallback<IncomingFrame>() {
                    @Override
                    public void onSuccess(IncomingFrame data) {
                        doneBle = true;
                        requestAddDeviceWithNewProtocol(null);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 1) {
                            Log.d("bindtag", "锁具收到指令");
                        } else {
                            mProgressDialogUtil.cancel();
                            //配网失败 锁可能连不上wifi
                            new AlertDialog2(mActivity).setSingleButton(false).setMessage(getString(R.string.bind_check_wifi))
                                    .setConfirmText(getString(R.string.common_confirm)).setCancelText(getString(R.string.common_cancel))
                                    .setCancelable2(false)
                                    .setListener(new FirmwareDialogListener() {
                                        @Override
                                        public void onCancel(View view) {
                                            super.onCancel(view);
                                            finish();
                                        }

                                        @Override
                                        public boolean onConfirm(View view) {
                                            finish();
                                            return true;

                                        }
                                    }).show();
                            return;
                        }
                    }
                });
    }

    /**
     * Reads the lock's MAC and IMEI over BLE and sends the Wi-Fi credentials only when the IMEI
     * equals the one from the Intent and the MAC is non-empty. A mismatch or a failed read reports
     * a platform message and shows the registration error.
     */
    private void getQRMessage(BleOperations mLockDevice) {
        mLockDevice.readMacAndImei(new com.sylelix.ble.session.callback.ResultCallback<BleLockImeiBean>() {
            @Override
            public void onSuccess(BleLockImeiBean object) {
                if (object.getImei().equals(imei) && !(object.getMacAddress() == null || object.getMacAddress().length() <= 0)) {
                    setWifiConfig(mLockDevice);
                } else {
                    HttpApi.sendPlatformMessage(
                            true,
                            "" + imei + "" + object.getImei(), 2);
                    showRegisterError();
                    return;
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                HttpApi.sendPlatformMessage(
                        true,
                        "", 2);
                showRegisterError();
            }
        });

    }


    /**
     * One step of the binding poll. Within 60 seconds of startTimestamp it asks the server and
     * retries one second after each failure. Past that window it shows the Wi-Fi failure dialog if
     * BLE configuration already ran, and otherwise tries BLE. A step reached while paused stops
     * the loop, and onResume restarts it.
     */
    private void checkLockbindingRequest() {
        if (pollPaused) {
            pollStopped = true;
            return;
        }
        // For example, a poll started at t and checked at t plus 59500 ms is still under 60000, so
        // one more request is made.
        if (System.currentTimeMillis() - startTimestamp < 60000) {
            //检测锁是否绑定服务器成功
            addLockDeviceModel.checkLockBinding(imei, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data, int code, String message) {
                    //绑定成功
                    if (!StringUtils.isNotEmpty(mDataBinding.wifiBindEtDeviceName.getText().toString())) {
                        Toast.makeText(mActivity, getResources().getText(R.string.public_setting_device_name_null), Toast.LENGTH_SHORT).show();
                        // Returning here ends the poll, since nothing schedules another step.
                        return;
                    }
                    // Second upload, with the entered name; on success it goes on to confirm the
                    // binding over BLE.
                    requestAddDeviceWithNewProtocol(mDataBinding.wifiBindEtDeviceName.getText().toString());
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Retries after one second, and the next step checks the 60-second window
                    // again.
                    handler.postDelayed(() -> checkLockbindingRequest(), 1000);
                }
            });
        } else if (doneBle) {
            mProgressDialogUtil.cancel();
            //配网失败 锁可能连不上wifi
            new AlertDialog2(this).setSingleButton(false).setMessage(getString(R.string.bind_check_wifi))
                    .setConfirmText(getString(R.string.common_confirm)).setCancelText(getString(R.string.common_cancel))
                    .setCancelable2(false)
                    .setListener(new FirmwareDialogListener() {
                        @Override
                        public void onCancel(View view) {
                            super.onCancel(view);
                            finish();
                        }

                        @Override
                        public boolean onConfirm(View view) {
                            finish();
                            return true;

                        }
                    }).show();
        } else {
            // Neither path has delivered the credentials yet, so BLE configuration is tried.
            bindByBle();
        }
    }

    //检测绑定服务器状态弹框
    private void checkLockBindingAlert() {
        // The timestamp has to be set before the first poll step, because the 60-second window is
        // measured from it.
        startTimestamp = System.currentTimeMillis();
        mProgressDialogUtil.setProgressText(getString(R.string.binding));
        mProgressDialogUtil.show();
        checkLockbindingRequest();
    }

    //连接蓝牙
    private void confirmBind(LockDevice data) {
        // Without a MAC there is no lock to scan for, so the add completes at once. Otherwise a
        // 3-second scan looks for the lock and sends the bind confirmation, and the add completes
        // whether the confirmation succeeds or fails, and also when the scan stops.
        if (StringUtils.isEmpty(mac)) {
            finishAddLock(data);
        } else {
            BleManager.getClient().scanForDevice(3000, mac, new BleScanCallback() {
                @Override
                public void onDeviceFound(BleDeviceInfo device, List<BleDeviceInfo> deviceList) {
                    BleOperations bleLockDevice = BleClientCache.obtain(mActivity, device.getAddress(), "");
                    bleLockDevice.confirmBind(true, new com.sylelix.ble.session.callback.ResultCallback<IncomingFrame>() {
                        @Override
                        public void onSuccess(IncomingFrame frame) {
                            finishAddLock(data);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            finishAddLock(data);
                        }
                    });
                }

                @Override
                public void onStop(List<BleDeviceInfo> deviceList) {
                    finishAddLock(data);
                }

                @Override
                public void onStart(List<BleDeviceInfo> deviceList) {
                }
            });
        }

    }

    /**
     * Saves the new device id, caches the device and its user as the current setting device, then
     * signals the home screen. The screen closes two seconds later unless the user has already
     * confirmed the success dialog.
     */
    private void finishAddLock(LockDevice data) {
        SpUtil.put(mActivity, "KEY_LAST_DEVICE_ID", (Object) data.getId());
        data.setCheckLockVersion(true);
        DeviceCache.setSettingDevice(data);
        DeviceCache.setSettingDeviceUser(data.getLockUser());
        TaggedValue taggedValue = new TaggedValue();
        taggedValue.setValue("MainHomeViewpagerFragment");
        EventBus.getDefault().post(taggedValue);
        // This uses a new Handler rather than the field, so the removeCallbacksAndMessages call in
        // onDestroy does not cancel this delayed event and close.
        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(new Placeholder());
            if (!hasExit)
                finish();
        }, 2000);
        mProgressDialogUtil.cancel();
        AlertDialog2
                .create(mActivity)
                .showSingleButtonMessage(mActivity.getResources().getString(R.string.public_add_device_new_protocol_success), new FirmwareDialogListener() {

                    @Override
                    public boolean onConfirm(View view) {
                        hasExit = true;
                        finish();
                        return super.onConfirm(view);
                    }
                });
    }

    /**
     * Shown when the lock is not found, cannot be read or does not match the IMEI; both buttons
     * close the screen.
     */
    private void showRegisterError() {
        mProgressDialogUtil.cancel();
        new AlertDialog2(this).setSingleButton(false).setMessage(getString(R.string.bind_check_nb))
                .setConfirmText(getString(R.string.common_confirm)).setCancelText(getString(R.string.common_cancel))
                .setCancelable2(false)
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public void onCancel(View view) {
                        super.onCancel(view);
                        finish();
                    }

                    @Override
                    public boolean onConfirm(View view) {
                        finish();
                        return true;

                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // If permission is denied, the receiver stays unregistered, the SSID is not filled
                // and BSSID stays empty, so confirming goes straight to BLE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerBroadcastReceiver();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected Type5AddLockDeviceWifiActivityBinding setViewBinding() {
        return Type5AddLockDeviceWifiActivityBinding.inflate(getLayoutInflater());
    }
}
