/*
 * Puts device mDeviceId onto a Wi-Fi network the user picks, then stores it locally, registers it
 * with the server and opens the next add-lock screen. Commit connects to the device and starts a 3
 * s wake-up loop, and EventBus login events drive the rest. A login with wifiSent false sends the
 * SSID and password. A later login with wifiSent true reads the device type and, after 8 s, waits
 * for a network, saves the record and calls addDevice. Once sending has started, each phone
 * connectivity change asks the server for the device and reconnects through its P2P server.
 */
package com.sylelix.jjhome;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.jjhome.network.AppEvent;
import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.WakeupManager;
import com.example.jjhome.network.dedup.DeviceListItem;
import com.example.jjhome.network.dedup.ShareDeviceList;
import com.example.jjhome.network.dedup.ResultCallback;
import com.google.gson.Gson;
import com.sylelix.jjhome.binding.ActivityAddLockByWifiStep3Binding;
import com.sylelix.jjhome.storage.NetworkChecker;
import com.sylelix.jjhome.storage.RecordStore;
import net.ellazo.NetworkUtils;
import net.ellazo.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/jjhome/addLockWIFIStep3")
public class AddLockByWifiStep3Activity extends AppCompatActivity {
    private ActivityAddLockByWifiStep3Binding viewBinding;

    @Autowired
    String mDeviceId, type, mac, model, platform, product, brand, imei;

    /**
     * Set at the start of sendWifiInfo. Until then networkReceiver ignores every broadcast,
     * including the one delivered as soon as the receiver is registered.
     */
    private boolean wifiSendStarted;//是否开始配置
    /**
     * Decides what a successful login means in onClientStateChanged: false sends the Wi-Fi
     * details, and true finishes the add.
     */
    private boolean wifiSent;//是否配置完成
    /**
     * Becomes true only after saveDeviceLocally, so repeated MSG_CHECK_NETWORK messages save and
     * register the device once.
     */
    private boolean storedDevice;
    private ProgressDialog progressDialog;

    private static final int MSG_SEND_WIFI = 0;
    private static final int MSG_CHECK_NETWORK = 1;
    private static final int MSG_WAKE_DEVICE = 2;
    /**
     * Set by detectDeviceType on the login after configuration, and written into the stored
     * record.
     */
    private String deviceType;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!wifiSendStarted) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.i("itl-c", "手机网络环境变更");
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Only a connected, available Wi-Fi or mobile network triggers the server
                    // query. Disconnects and other network types are ignored, and each qualifying
                    // change queries again.
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i("itl-c", "手机网络环境变更 网络可用 ，开始请求服务器");
                            fetchAndConnectDevice(mDeviceId);
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_CHECK_NETWORK:
                    // Dropping any other queued check keeps a single retry chain, even if several
                    // logins each queue one.
                    removeMessages(MSG_CHECK_NETWORK);
                    if (NetworkChecker.isNetworkAvailable(AddLockByWifiStep3Activity.this) || NetworkUtils.isNetworkConnected(AddLockByWifiStep3Activity.this)) {
                        if (!storedDevice) {
                            saveDeviceLocally();
                            storedDevice = true;
                        }
                    } else {
                        //网络不可用那么再次检测网络
                        Log.i("itl-c", "存储设备信息 但网络不可用 重试");
                        // Retries every 1 s, with no limit, until a network is available or the
                        // activity is destroyed.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 1000L);
                        storedDevice = false;
                    }

                    break;
                case MSG_SEND_WIFI:
                    // If two logins queue sends, say due at 1.0 s and 1.2 s, the first to run
                    // removes the second, so only one send round starts.
                    removeMessages(MSG_SEND_WIFI);
                    sendWifiInfo();
                    break;
                case MSG_WAKE_DEVICE:
                    //每3秒唤醒一波设备
                    handler.removeMessages(MSG_WAKE_DEVICE);
                    // The queued wake messages were removed just above, so a new start from commit
                    // or fetchAndConnectDevice replaces the pending one instead of adding a second
                    // loop.
                    WakeupManager.getInstance().runInBackground(mDeviceId);
                    Log.i("itl-c", "唤醒一波设备：" + mDeviceId);
                    // The loop re-arms itself and stops only when onDestroy clears the Handler.
                    handler.sendEmptyMessageDelayed(MSG_WAKE_DEVICE, 3000L);
                    break;
            }
        }
    };


    private void initView() {
        // An empty or null id leaves the edit box with its layout text.
        if (!TextUtils.isEmpty(mDeviceId)) {
            viewBinding.deviceIdEdit.setText(mDeviceId);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Filled once from the last scan results. The list is not refreshed while this screen is
        // open.
        adapter.addAll(scanWifiSsids());
        viewBinding.wifiSsidSpinner.setAdapter(adapter);

        viewBinding.commitWifiButton.setOnClickListener(view -> {
            // The dialog stays up until it is dismissed by navigateToNextStep, a registration
            // error or an empty SSID selection.
            progressDialog.setMessage(getString(R.string.dialog_progress_loading));
            progressDialog.show();
            Log.i("itl-c", "AP添加，开始连接设备");
            // Unlike fetchAndConnectDevice, no P2P server string is passed here. The Wi-Fi details
            // are sent only after the login event reaches onClientStateChanged.
            DeviceUtils.connectDevice(mDeviceId, "", "admin",
                    "0", false, "", "");
            handler.sendEmptyMessage(MSG_WAKE_DEVICE);
        });

        viewBinding.cancelView.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        viewBinding = ActivityAddLockByWifiStep3Binding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(this);
        initView();
        // Registered after initView and unregistered in onDestroy. wifiSendStarted keeps it idle
        // until sending begins.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        DeviceUtils.startLive(mDeviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Clears the wake loop and any pending send or network check, so none of them runs after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void navigateToNextStep() {
        EventBus.getDefault().post(new AppEvent("REFRESH_LIST"));
        Log.i("itl-c", "设备添加成功");
        progressDialog.dismiss();
        String routerPath = null;
        try {
            // The route path is fetched by reflection from a class named by a string. Any failure
            // is only printed and leaves routerPath null.
            Class clazz = Class.forName("com.sylelix.hoursekeeper.type5.Type5RouteUtils");
            Object object = clazz.newInstance();
            Method method = clazz.getMethod("getAddLockNewProtocolInterface");
            routerPath = (String) method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the seven device strings go on; mDeviceId is not passed to the next screen.
        Postcard postcard = ARouter.getInstance().build(routerPath);
        postcard.withString("type", type);
        postcard.withString("mac", mac);
        postcard.withString("model", model);
        postcard.withString("platform", platform);
        postcard.withString("product", product);
        postcard.withString("brand", brand);
        postcard.withString("imei", imei);
        postcard.navigation();
        finish();
    }

    private void saveDeviceLocally() {
        List<DeviceListItem> deviceLst = RecordStore.loadRecords(
                AddLockByWifiStep3Activity.this, DeviceListItem.class);
        if (deviceLst == null) {
            deviceLst = new ArrayList<DeviceListItem>();
        }
        DeviceListItem newDev = new DeviceListItem();
        newDev.setType(deviceType);
        newDev.setDeviceId(mDeviceId);
        newDev.setDevicePass("admin");
        // the name it is added to the cloud with (registerDevice); PushSender announces it by name
        newDev.setDeviceName("");
        // Appended without checking for an entry with the same id. storedDevice limits this to one
        // call per screen.
        deviceLst.add(newDev);
        RecordStore.saveRecords(
                getApplicationContext(), deviceLst);
        Log.i("itl-c", "网络可用 存储设备信息到本地数据库");
        // Registration follows the save, so the local record stays even if addDevice fails.
        registerDevice();
    }

    /**
     * 检测设备类型
     */
    private void detectDeviceType(String clientStrId) {
        CameraItem camera = DeviceUtils.getSession(clientStrId);
        // With no session for the id, the type falls back to "0".
        if (camera == null) {
            deviceType = "0";
            return;
        }
        byte rawData[] = camera.getRawData();
        // Byte 4 of the session's raw data selects the type. 1 gives "1", 3 gives "2", and 2 or
        // any other value gives "0".
        byte netType = rawData[4];
        Log.i("itl-type", "camera" + " \t" + mDeviceId + "\t" + "type" + "\t" + netType);
        if (netType == 0x1) {
            deviceType = "1";
        } else if (netType == 0x2) {
            deviceType = "0";
        } else if (netType == 0x3) {
            deviceType = "2";
        } else {
            deviceType = "0";
        }
    }

    private void fetchAndConnectDevice(final String deviceId) {
        // The start, error and finish callbacks do nothing. On a successful reply that lists this
        // id, every session is stopped, the device is reconnected through its server and the wake
        // loop restarts.
        ApiClient.getInstance().queryDeviceList(deviceId, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess(String responseInfo) {
                ShareDeviceList shareDeviceList = new ShareDeviceList();
                if (TextUtils.isEmpty(responseInfo)) {
                    return;
                }
                Log.i("itl-c", "请求服务器的回调：" + responseInfo);
                try {
                    Gson gson = new Gson();
                    // A parse failure is swallowed and keeps the empty ShareDeviceList created
                    // above. Gson returns null for a JSON null, which is handled next.
                    shareDeviceList = (ShareDeviceList) gson.fromJson(responseInfo, shareDeviceList.getClass());
                } catch (Exception e) {
                }
                if (shareDeviceList == null) {
                    return;
                }
                if (shareDeviceList.errCode != 0) {
                    String msg = shareDeviceList.errInfo;
                    // This calls the empty onError above, so a nonzero errCode just stops
                    // processing.
                    onError(shareDeviceList.errCode, msg);
                    return;
                }
                List<DeviceListItem> items = shareDeviceList.deviceList;
                if (items != null && items.size() > 0) {
                    // Runs only when the server list is not empty, and before the matching entry
                    // is searched for.
                    DeviceUtils.stopAllSessions();
                    for (int i = 0; i < items.size(); i++) {
                        DeviceListItem item = items.get(i);
                        if (deviceId.equals(item.getDeviceId())) {
                            DeviceUtils.startLive(deviceId);
                            String p2pServer = item.p2pServerIp + "-" + item.p2pServerPort;
                            Log.i("itl-c", "开始连接外网设备：" + deviceId);
                            DeviceUtils.connectDevice(deviceId, "", "admin", "0", false, "", p2pServer);
                            handler.sendEmptyMessage(MSG_WAKE_DEVICE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    ResultCallback wifiConfigListener = new ResultCallback() {

        @Override
        public void onResult(int configId, Object configResult) {
            // Each send's result is only logged. Success is judged from the next login event, not
            // from here.
            Log.i("itl-c", " CMD:" + configId + " WIFI设置 " + configResult);
        }

        @Override
        public void onError(String strErr) {
            // The camera's replies arrive on its reader thread; a toast is shown on the main thread.
            runOnUiThread(() -> Toast.makeText(AddLockByWifiStep3Activity.this, "msg:" + strErr, Toast.LENGTH_SHORT).show());
            Log.i("TAG", "msg:" + strErr);
        }

    };

    /**
     * 设置wifi,发送3次
     */
    private void sendWifiInfo() {
        wifiSendStarted = true;
        Object selectedSsid = viewBinding.wifiSsidSpinner.getSelectedItem();
        // An empty spinner has no selected item, so nothing is sent and the dialog is closed.
        if (selectedSsid == null) {
            progressDialog.dismiss();
            return;
        }
        String ssid = selectedSsid.toString();
        // Spaces around the password are trimmed; the SSID is sent as listed.
        String pass = viewBinding.wifiPasswordEdit.getText().toString().trim();
        // Set before the sends: the camera logs in again on the new network while they go on, and
        // that login is the one after configuration.
        wifiSent = true;
        new Thread(() -> {
            int i = 0;
            // Sends the same credentials 3 times, 1 s apart, on a background thread so the main
            // thread is not blocked for about 3 s.
            while (i < 3) {
                i++;
                Log.i("itl-c", "向设备端发送 " + i + " 次 WIFI信息");
                DeviceUtils.sendAccountRequest(mDeviceId, ssid, pass, wifiConfigListener);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 搜索wifi热点
     */
    public List<String> scanWifiSsids() {
        WifiManager manager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Reads the results of the last scan; this method does not start a new one.
        List<ScanResult> scanResults = manager.getScanResults();
        List<String> assids = new ArrayList<String>();
        if (scanResults != null && scanResults.size() > 0) {
            Map<String, Integer> mSSIDMap = new HashMap<String, Integer>();
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult result = scanResults.get(i);
                if (!result.SSID.isEmpty()) {
                    // The key joins the SSID and its security flags, so entries collapse only when
                    // both match. Two "Home" entries with the same capabilities give one item,
                    // while a "Home" with other flags is listed again.
                    String key = result.SSID + " " + result.capabilities;
                    if (!mSSIDMap.containsKey(key)) {
                        mSSIDMap.put(key, i);
                        assids.add(result.SSID);
                    }
                }
            }
        }
        return assids;
    }

    /**
     * 设备连接状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientStateChanged(AppEvent event) {
        if (event.getAction().equals("com.auvilink.updateState")) {
            Bundle vars = event.getExtras();
            String clientStrId = vars.getString("clientStrId");
            if (!mDeviceId.equals(clientStrId)) {
                return;
            }
            // A missing value reads as 0, which never counts as logged in.
            int clientState = vars.getInt("clientState", 0x0);
            int clientLoginState = vars.getInt("clientLoginState", 0x0);
            if (clientState == 0x1 && clientLoginState == 0x1) {
                if (!wifiSent) {
                    Log.i("itl-c", "p2p 配网前 的 登录成功，向设备端发送WIFI信息");
                    // Sending starts 1 s after this first login.
                    handler.sendEmptyMessageDelayed(MSG_SEND_WIFI, 1000L);
                } else {
                    Log.i("itl-c", "p2p 配网后 的 登陆成功");
                    detectDeviceType(mDeviceId);
                    // Waits 8 s before the first network check and save.
                    handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 8000L);
                }
            }
        } else if (event.getAction().equals("com.auvilink.bell.wake.up")) {
        }
    }

    //注册设备到服务器
    private void registerDevice() {
        Log.i("VKHttp", "AddDeviceStep2-->" + " " + "请求服务器" + "-->> ");
        // Uses the account, token and user id held as static fields of ApiClient, with password
        // "admin" as in connectDevice.
        ApiClient.getInstance().addDevice(ApiClient.account, ApiClient.token, mDeviceId, "admin", "1", "", ApiClient.userId, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // On failure the dialog closes and the error is shown as a toast. The screen stays
                // open and the local record is kept.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(String responseMsg) {
                navigateToNextStep();
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
