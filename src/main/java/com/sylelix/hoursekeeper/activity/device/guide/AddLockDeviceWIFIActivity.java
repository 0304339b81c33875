/*
 * Walks the user through putting a smart lock on Wi-Fi and registering it. The confirm button
 * first runs a background configuration task with the entered SSID, the connected BSSID and the
 * password. A failed task, a 10 s timeout or an unknown BSSID falls back to a Bluetooth scan,
 * which checks the lock's IMEI against the intent's and sends the Wi-Fi settings over BLE. Either
 * path ends in submitLock(null), whose success starts a 60 s bind-state poll; once bound,
 * submitLock runs again with the device name, and a short Bluetooth search leads to onBindSuccess.
 * onPause and onResume suspend and restart the poll through shared flags, and onDestroy releases
 * the receiver, handler callbacks and task.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import bean.LockQrInfo;

import ble.BleConnectionManager;

import bluetooth.BleStateChecker;

import c.j0_2;

import com.sylelix.ble.api.bean.BleDevice;
import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.eventbus.RefreshDeviceEvent;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import databinding.ActivityAddLockDeviceWifiBinding;

import event.MessageEvent;

import http.HttpCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import l2.e_2;
import l2.f_2;

import listener.DialogClickListener;

import lock.BleDeviceFactory;

import org.greenrobot.eventbus.EventBus;

import scan.BleScanCallback;

import utils.NetworkUtils;
import utils.PrefsUtils;
import utils.StringUtils;
import utils.ToastUtils;

/**
 * 智能锁初始化并绑定Wi-Fi
 */
public class AddLockDeviceWIFIActivity extends BaseAntsGPActivity<ActivityAddLockDeviceWifiBinding> {

    /**
     * At most one configuration task is kept here: startEspTouch cancels the previous one,
     * onPostExecute sets this to null, and onEspTimeout reads null as "already finished".
     */
    private EspTouchTask espTouchTask;

    private LoadingDialog loadingDialog;
    /**
     * Created in initData only after the IMEI check passes; it carries the 10 s configuration
     * timeout and the 1 s bind-poll retries.
     */
    private Handler handler;

    /**
     * Posted 10 s after a configuration task starts; it is removed only when the first submitLock
     * call succeeds.
     */
    private Runnable timeoutRunnable = () -> onEspTimeout();

    /**
     * Filled from intent extras in initData. mac selects the lock in both Bluetooth scans, imei is
     * compared with the lock's own and used for bind-state queries, and type is parsed as an
     * integer in submitLock.
     */
    String mac;
    String imei;
    String product;
    String brand;
    String platform;
    String model;
    String type;

    /**
     * Built lazily by the first submitLock and reused by checkBindStatus, so polling relies on
     * submitLock having run before it.
     */
    private AddLockDeviceRequest lockRegistrar;

    /**
     * 通过蓝牙搜索锁具
     */
    private void startBleSearch() {
        // Scans up to 10000 ms for the lock with the intent's MAC. A match goes on to the IMEI
        // check, no match reports a log and shows the error dialog, and a disabled adapter only
        // cancels the loading dialog.
        if (BleStateChecker.isBluetoothEnabled(context)) {
            loadingDialog.setMessage(getString(R.string.configuring_ble));
            loadingDialog.show();
            BleConnectionManager.getInstance().scan(10000, mac, new BleScanCallback() {
                @Override
                public void onFound(BleDevice result, List<BleDevice> list) {
                    BleLockDevice lockDevice = BleDeviceFactory.create(context, result.getMac(), "");
                    verifyLockImei(lockDevice);
                }

                // A stopped scan does nothing by itself; only onFound and onNotFound move the flow
                // on.
                @Override
                public void onScanStop(List<BleDevice> list) {

                }

                @Override
                public void onNotFound(List<BleDevice> list) {
                    AdminPasswordApi.reportLog(true, "绑定wifi锁具，未找到蓝牙", 2);
                    showNbBindError();
                }
            });
        } else {
            Toast.makeText(context, "蓝牙未打开", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }
    }

    /**
     * Set when the user confirms the success dialog, so onBindDone does not call finish a second
     * time.
     */
    private boolean bindSucceeded;

    @Override
    protected void initListeners() {
        // Each press starts a new configuration attempt, cancelling any running task.
        baseBinding.confirmButton.setOnClickListener(this::startEspTouch);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        mac = intent.getStringExtra("mac");
        model = intent.getStringExtra("model");
        platform = intent.getStringExtra("platform");
        product = intent.getStringExtra("product");
        brand = intent.getStringExtra("brand");
        imei = intent.getStringExtra("imei");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        loadingDialog = new LoadingDialog(this);
        // 校验异常，终止流程
        if (imei == null || "".equals(imei)) {
            ToastUtils.show(context, R.string.public_add_lock_qr_error);
            finish();
            return;
        }
        // Created after the IMEI check, so an early finish leaves it null, which onDestroy allows
        // for.
        handler = new Handler();


        baseBinding.titleBar.setBackClickListener(this::onBackClick);
        // From API 28, Wi-Fi scanning needs location permission. The scan starts here only if the
        // permission is already held; otherwise onRequestPermissionsResult starts it once the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= 28) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else {
                startWifiScan();
            }
        } else {
            startWifiScan();
        }
        // The default name ends with the last four IMEI characters, so IMEI 860000000001234 gives
        // name-1234. checkBindStatus later submits this text.
        baseBinding.deviceNameText.setText(getString(R.string.public_device_lock_default_name) + "-" + imei.substring(imei.length() - 4));
    }

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @j0_2 String[] permissions, @j0_2 int[] grantResults) {
        // If the permission is denied, the scan never starts and bssid stays empty. The confirm
        // button then goes straight to the Bluetooth path.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startWifiScan();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected ActivityAddLockDeviceWifiBinding createBinding() {
        return ActivityAddLockDeviceWifiBinding.inflate(getLayoutInflater());
    }

    /**
     * Runs the Wi-Fi configuration off the main thread and holds the activity weakly. Intermediate
     * results become toasts, and the final list decides between registering the lock and the
     * Bluetooth fallback.
     */
    private static class EspTouchTask extends AsyncTask<byte[], e_2, List<e_2>> {
        private final Object lock = new Object();

        private WeakReference<AddLockDeviceWIFIActivity> activityRef;

        private f_2 touchRunner;

        AlertDialog alertDialog;

        EspTouchTask(AddLockDeviceWIFIActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Cancels the task, dismisses any result dialog, and stops the runner if doInBackground
         * has already created it. It is called from startEspTouch, onEspTimeout and onDestroy.
         */
        void cancelTask() {
            cancel(true);
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            if (touchRunner != null) {
                touchRunner.d();
            }
        }

        @Override
        protected List<e_2> doInBackground(byte[]... params) {

            AddLockDeviceWIFIActivity activity = activityRef.get();
            int taskResultCount;
            // params follow the order set in startEspTouch: SSID, BSSID, password, expected result
            // count as decimal text, and a one-byte flag.
            synchronized (lock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] taskResultCountBytes = params[3];
                byte[] isSsidHiddenBytes = params[4];
                // An empty count becomes -1; startEspTouch passes "1", which parses to 1.
                taskResultCount = taskResultCountBytes.length == 0 ? -1 : Integer.parseInt(new String(
                        taskResultCountBytes));
                Context context = activity.getApplicationContext();
                touchRunner = new l2.c_2(apSsid, apBssid, apPassword, context);
                // The runner receives true when the flag byte is 1, which startEspTouch always
                // sends.
                touchRunner.e(isSsidHiddenBytes[0] == 1);
                // Each intermediate result goes through publishProgress, so onProgressUpdate shows
                // it on the main thread.
                touchRunner.a(result -> publishResult(EspTouchTask.this, result));
            }
            // Runs outside the lock and blocks this background thread until the runner returns its
            // result list.
            return touchRunner.b(taskResultCount);
        }

        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
            activityRef.get().loadingDialog.setMessage(activity.getString(R.string.configuring_message));
            activityRef.get().loadingDialog.show();
        }

        @Override
        protected void onProgressUpdate(e_2... values) {
            // The activity may be gone by now, so the toast is skipped once the weak reference is
            // cleared.
            Context context = activityRef.get();
            if (context != null) {
                e_2 result = values[0];
                Log.i("pzxtag", "EspTouchResult: " + result);
                String text = result.a() + " is connected to the wifi";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(List<e_2> result) {
            AddLockDeviceWIFIActivity activity = activityRef.get();
            activity.espTouchTask = null;
            activity.loadingDialog.cancel();
            // A null list and a first result whose check fails are handled the same way: a result
            // dialog is built and the Bluetooth path starts.
            if (result == null) {
                alertDialog = new AlertDialog.Builder(activity)
                        .m(R.string.configure_result_failed)
                        .B(android.R.string.ok, null)
                        .O();
                alertDialog.setCanceledOnTouchOutside(false);
                activity.startBleSearch();
                return;
            }

            e_2 firstResult = result.get(0);
            // Task was cancelled
            if (firstResult.isCancelled()) {
                return;
            }
            if (!firstResult.b()) {
                alertDialog = new AlertDialog.Builder(activity)
                        .m(R.string.configure_result_failed)
                        .B(android.R.string.ok, null)
                        .O();
                alertDialog.setCanceledOnTouchOutside(false);
                activity.startBleSearch();
                return;
            }

            // On success, the lock is registered with no password, which leads into the bind-state
            // poll.
            activity.submitLock(null);
        }

        private static void publishResult(EspTouchTask task, e_2 result) {
            task.publishProgress(result);
        }
    }


    /**
     * Records the start of a new 60 s window before the first poll, so checkBindStatus measures
     * from here.
     */
    private void startBinding() {
        lastBindTime = System.currentTimeMillis();
        loadingDialog.setMessage(getString(R.string.binding));
        loadingDialog.show();
        checkBindStatus();
    }

    /**
     * Lets onDestroy unregister wifiReceiver only if startWifiScan registered it.
     */
    private boolean receiverRegistered = false;
    /**
     * Stays empty until updateWifiInfo sees a valid connection; while it is empty, the confirm
     * button skips the Wi-Fi task.
     */
    private String bssid = "";
    /**
     * Set once the lock has accepted the Wi-Fi settings over Bluetooth. It decides what
     * checkBindStatus does when its window runs out.
     */
    private boolean bleBound = false;
    /**
     * Start of the current 60 s polling window.
     */
    private long lastBindTime;
    /**
     * Set while the activity is paused; a poll reached then stops and is resumed in onResume.
     */
    private boolean bindPollPaused;
    /**
     * Marks a poll that was dropped while paused, so onResume knows to restart it.
     */
    private boolean bindPollStopped;

    private void bindLockDevice(LockDevice device) {
        if (StringUtils.isEmpty(mac)) {
            // 没有mac地址，直接完成绑定
            onBindSuccess(device);
        } else {
            // A 3000 ms scan for the lock follows. LockSearchCallback calls onBindSuccess whether
            // the lock is found, not found or the scan stops.
            BleConnectionManager.getInstance().scan(3000, mac, new LockSearchCallback(this, device));
        }
    }

    /**
     * Package-private so LockSearchCallback and LockBindCallback can finish the flow.
     */
    final void onBindSuccess(LockDevice device) {
        // Remembers the new lock as the last device and makes it current in DeviceHolder before
        // the home screen is told to refresh.
        PrefsUtils.put(context, "KEY_LAST_DEVICE_ID", device.getId());
        device.setCheckLockVersion(true);
        DeviceHolder.setDevice(device);
        DeviceHolder.setLockUser(device.getLockUser());
        // 首页刷新
        MessageEvent event = new MessageEvent<>();
        event.setTarget("MainHomeViewpagerFragment");
        EventBus.f().q(event);
        // Two seconds later, onBindDone requests a device refresh and closes the screen unless the
        // user has already confirmed the dialog.
        new Handler().postDelayed(this::onBindDone, 1000 * 2L);
        loadingDialog.cancel();

        //弹框提示绑定成功
        AlertDialogBuilder.create(context)
                .showMessage(context.getResources()
                                .getString(R.string.public_add_device_new_protocol_success),
                        new DialogClickListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                bindSucceeded = true;
                                finish();
                                return super.onConfirm(v);
                            }
                        });
    }

    private void verifyLockImei(BleLockDevice lockDevice) {
        // 首先检测蓝牙中的IMEI与二维码中的是否一致，一致才给锁具发WiFi信息，不一致提示异常
        lockDevice.readQrCodeInfo(new LockCallback<LockQrInfo>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AdminPasswordApi.reportLog(true, "绑定wifi锁具，获取二维码信息失败", 2);
                showNbBindError();
            }

            @Override
            public void onSuccess(LockQrInfo data) {
                // The data is rejected if the lock's IMEI differs from the intent's or its QR code
                // is null or empty; the report includes both IMEIs.
                if (!data.getImei().equals(imei) || data.getQrCode() == null || data.getQrCode().length() <= 0) {
                    AdminPasswordApi.reportLog(true, "绑定wifi锁具，获取二维码信息异常。二维码IMEI:" + imei + ",锁具imei：" + data.getImei(), 2);
                    showNbBindError();
                } else {
                    sendWifiConfig(lockDevice);
                }
            }
        });
    }

    private void onBindDone() {
        EventBus.f().q(new RefreshDeviceEvent());
        if (!bindSucceeded) {
            finish();
        }
    }

    private void startEspTouch(View v) {
        // Without a network nothing starts and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            if (StringUtils.isNotEmpty(bssid)) {
                // SSID and password come from the edit fields, but the BSSID comes from the last
                // connection info, not from the field.
                byte[] ssid = o2.a_2.j(baseBinding.ssidEdit.getText().toString());
                byte[] password = o2.a_2.j(baseBinding.passwordEdit.getText().toString());
                byte[] bssidBuilder = o2.c_2.e(bssid);
                // Asks for one result; the flag byte 1 is read as true in doInBackground.
                byte[] count = "1".getBytes();
                byte[] broadcast = {(byte) (1)};
                // A running task is cancelled first so that two never configure at once.
                if (espTouchTask != null) {
                    espTouchTask.cancelTask();
                }
                espTouchTask = new EspTouchTask(this);
                espTouchTask.execute(ssid, bssidBuilder, password, count, broadcast);
                // If the task is still set after 10 s, onEspTimeout cancels it and switches to
                // Bluetooth.
                handler.postDelayed(timeoutRunnable, 1000 * 10L);
            } else {
                // bssid为空，直接走蓝牙流程
                startBleSearch();
            }
        } else {
            Toast.makeText(context, getResources().getText(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onEspTimeout() {
        // A null task means onPostExecute already ran and chose the next step, so the timeout does
        // nothing.
        if (espTouchTask == null) {
            return;
        }
        espTouchTask.cancelTask();
        startBleSearch();
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // Scan-result broadcasts are registered but fall through this switch, so only
            // connection and location-provider changes refresh the fields.
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    updateWifiInfo(wifiManager.getConnectionInfo());
                    break;
            }
        }
    };

    private void updateWifiInfo(WifiInfo wifiInfo) {
        // A network id of -1 or the placeholder "<unknown ssid>" counts as no connection. The SSID
        // field is then cleared, while bssid keeps its last value.
        boolean wifiInvalid = wifiInfo == null || wifiInfo.getNetworkId() == -1 || "<unknown ssid>".equals(wifiInfo.getSSID());

        if (wifiInvalid) {
            baseBinding.ssidEdit.setText("");
        } else {
            String ssid = wifiInfo.getSSID();

            // Quoted SSIDs are unwrapped, so "Home" with quotes becomes Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            baseBinding.ssidEdit.setText(ssid);
            bssid = wifiInfo.getBSSID();
        }

        // The dropdown lists every SSID from the last scan, duplicates included.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<String> list = new ArrayList<>();
        for (ScanResult result : scanResults) {
            list.add(result.SSID);
        }
        baseBinding.ssidEdit.setSsidList(list);
    }

    private WifiManager wifiManager;

    private void startWifiScan() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The provider action is added only from API 28, matching the permission gate in initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver, filter);
        receiverRegistered = true;

        // Results arrive later and are read through getScanResults on the next connection or
        // provider broadcast.
        wifiManager.startScan();
    }

    private void submitLock(String password) {
        loadingDialog.show();
        // The registrar is built once with the intent's MAC and kept for the bind-state poll.
        if (lockRegistrar == null) {
            lockRegistrar = new AddLockDeviceRequest(this, mac);
        }
        // The third argument tells the two calls apart: null from the Wi-Fi or Bluetooth path, and
        // the device name from checkBindStatus.
        lockRegistrar.addLock(null, null, password, model, platform, Integer.valueOf(type), product, brand, imei, null, new HttpCallback<LockDevice>() {
            @Override
            public void onFailure(int code, String message) {
                // A request failure shows the message; only the overridden cancel action closes
                // the screen.
                loadingDialog.cancel();
                AlertDialogBuilder.create(context).setSingleButton(true).setMessage(message).setClickListener(new DialogClickListener() {
                    @Override
                    public void onCancel(View v) {
                        finish();
                        super.onCancel(v);
                    }
                }).show();
            }

            @Override
            public void onSuccess(LockDevice data, int code, String message) {
                // Only code 10000 counts as success. Any other code shows the server message and
                // closes the screen when that dialog is dismissed.
                if (code == 10000) {
                    // A non-empty value marks the second call, which goes on to the short
                    // Bluetooth search and onBindSuccess.
                    if (!TextUtils.isEmpty(password)) {
                        bindLockDevice(data);
                    } else {
                        // On the first call, the configuration timeout is removed so it cannot
                        // start a Bluetooth search during polling; the 60 s poll then begins.
                        handler.removeCallbacks(timeoutRunnable);
                        loadingDialog.cancel();
                        startBinding();
                    }
                } else {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(context).setSingleButton(true).setMessage(message);
                    dialog.setOnDismissListener(dismissed -> finishOnDismiss(dismissed));
                    dialog.show();
                }
            }

            private void finishOnDismiss(DialogInterface dialog) {
                AddLockDeviceWIFIActivity.this.finish();
            }
        });
    }

    private void sendWifiConfig(BleLockDevice lockDevice) {
        lockDevice.setWifi(baseBinding.ssidEdit.getText().toString(), baseBinding.passwordEdit.getText().toString(), new LockCallback<BleResult>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // errorCode 1 is only logged and leaves the loading dialog up. Any other code
                // cancels it and shows a dialog whose two buttons both close the screen.
                if (errorCode == 1) {
                    Log.d("pzxtag", "锁具收到指令");
                } else {
                    loadingDialog.cancel();
                    new AlertDialogBuilder(context).setSingleButton(false)
                            .setMessage(getString(R.string.bind_check_wifi))
                            .setConfirmText(getString(R.string.common_confirm))
                            .setCancelText(getString(R.string.common_cancel))
                            .setTouchOutsideCancelable(false)
                            .setClickListener(new DialogClickListener() {
                                @Override
                                public void onCancel(View v) {
                                    super.onCancel(v);
                                    finish();
                                }

                                @Override
                                public boolean onConfirm(View v) {
                                    finish();
                                    return true;
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onSuccess(BleResult result) {

                // If the 60 s poll later expires, this makes the user get the check-Wi-Fi dialog
                // instead of a second Bluetooth search.
                bleBound = true;
                submitLock(null);
            }
        });
    }

    private void checkBindStatus() {
        // While paused, the poll stops here and onResume restarts it. lastBindTime is not reset,
        // so time spent paused counts toward the 60 s.
        if (bindPollPaused) {
            bindPollStopped = true;
            return;
        }
        // For example, a poll 59 s after startBinding still queries, while one at 61 s does not.
        if (System.currentTimeMillis() - lastBindTime < 1000 * 60) {
            lockRegistrar.queryBindState(imei, new HttpCallback<Object>() {
                @Override
                public void onFailure(int code, String message) {
                    // A failed query retries after 1000 ms, so the window allows about 60 queries.
                    handler.postDelayed(AddLockDeviceWIFIActivity.this::checkBindStatus, 1000);
                }

                @Override
                public void onSuccess(Object data, int code, String message) {
                    // A successful query registers the lock again with the device name. An empty
                    // name only shows a toast, and polling does not continue.
                    if (StringUtils.isNotEmpty(baseBinding.deviceNameText.getText().toString())) {
                        submitLock(baseBinding.deviceNameText.getText().toString());
                    }else{
                        Toast.makeText(context, getResources().getText(R.string.public_setting_device_name_null), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (bleBound) {
            loadingDialog.cancel();
            new AlertDialogBuilder(this).setSingleButton(false)
                    .setMessage(getString(R.string.bind_check_wifi))
                    .setConfirmText(getString(R.string.common_confirm))
                    .setCancelText(getString(R.string.common_cancel))
                    .setTouchOutsideCancelable(false)
                    .setClickListener(new DialogClickListener() {
                        @Override
                        public void onCancel(View v) {
                            super.onCancel(v);
                            finish();
                        }

                        @Override
                        public boolean onConfirm(View v) {
                            finish();
                            return true;
                        }
                    })
                    .show();
        } else {
            startBleSearch();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (receiverRegistered) {
            unregisterReceiver(wifiReceiver);
        }
        if (handler != null) {
            // Stops the pending timeout and poll retries posted on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (espTouchTask != null) {
            espTouchTask.cancelTask();
            espTouchTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A poll that runs while this flag is set stops and marks itself for onResume.
        bindPollPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindPollPaused = false;
        if (bindPollStopped) {
            bindPollStopped = false;
            // Restarts only a poll that was dropped while paused; a poll still waiting for a reply
            // reschedules itself.
            checkBindStatus();
        }
    }

    private void showNbBindError(){
        // Shared end point for the Bluetooth failures: lock not found, QR read failure or IMEI
        // mismatch. Both buttons close the screen.
        loadingDialog.cancel();
        new AlertDialogBuilder(this).setSingleButton(false)
                .setMessage(getString(R.string.bind_check_nb))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setTouchOutsideCancelable(false)
                .setClickListener(new DialogClickListener() {
                    @Override
                    public void onCancel(View v) {
                        super.onCancel(v);
                        finish();
                    }

                    @Override
                    public boolean onConfirm(View v) {
                        finish();
                        return true;
                    }
                })
                .show();
    }
}
