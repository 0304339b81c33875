/*
 * Guides a lock onto Wi‑Fi over a peer‑to‑peer link and then registers it. A connect click opens
 * the link and starts a wake loop that repeats every three seconds. The first logged‑in state
 * event for this device schedules sending the chosen SSID and password, which go out three times
 * on a background thread. Once sending has begun, a phone connectivity change triggers a server
 * lookup that reconnects over the internet. The next logged‑in event, now with wifiInfoSent set,
 * reads the device type and starts a network check that stores the device locally, registers it
 * with the server and opens the next step.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jjhome.network.DeviceInfo;
import com.example.jjhome.network.DeviceWaker;
import com.example.jjhome.network.NearbyDeviceEvent;
import com.example.jjhome.network.P2pManager;
import com.example.jjhome.network.entity.DeviceEntity;
import com.example.jjhome.network.entity.ServerResponse;
import com.example.jjhome.network.entity.WifiSetCallback;
import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.jjhome.ServerClient;
import com.sylelix.jjhome.utils.LocalStorage;
import com.sylelix.jjhome.utils.NetworkUtils;
import com.jjhome.master.http.HttpUtils;
import com.jjhome.master.http.RequestCallback;

import de.greenrobot.event.EventBus;

import f5.ActivityAddLockByWifiStep3Binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//WIFI配网
public class AddLockByWifiStep3Activity extends AppCompatActivity {
    private ActivityAddLockByWifiStep3Binding binding;
    String deviceId; //设备id
    String deviceType2, deviceMac, deviceModel, devicePlatform, deviceProduct, deviceBrand, deviceImei;
    private ProgressDialog progressDialog;
    /**
     * Set by the sending thread once all three config sends finish; it decides whether a login
     * event sends Wi‑Fi or moves on to saving.
     */
    private boolean wifiInfoSent;
    /**
     * Type code for the stored entity, filled by updateDeviceType with "0", "1" or "2".
     */
    private String deviceType;
    /**
     * Set when sendWifiInfo starts; until then the connectivity receiver ignores broadcasts.
     */
    private boolean isSendingWifi;

    /**
     * Codes for handler messages; each handler case first removes its own pending copies, so at
     * most one of each is queued.
     */
    private final static int MSG_SEND_WIFI = 0;         //发送wifi信息
    private final static int MSG_CHECK_NETWORK = 1;     //网络检测
    private final static int MSG_WAKE_DEVICE = 2;       //唤醒设备
    /**
     * Guards against storing and registering the device more than once across repeated network
     * checks.
     */
    private boolean deviceSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mac through imei extras are not used here except to be carried forward to the next
        // step in onAddSuccess.
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("mDeviceId");
        deviceType2 = intent.getStringExtra("type");

        deviceMac = intent.getStringExtra("mac");
        deviceModel = intent.getStringExtra("model");
        devicePlatform = intent.getStringExtra("platform");
        deviceProduct = intent.getStringExtra("product");
        deviceBrand = intent.getStringExtra("brand");
        deviceImei = intent.getStringExtra("imei");

        binding = ActivityAddLockByWifiStep3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration lets onEvent receive P2P state events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        progressDialog = new ProgressDialog(this);

        initViews();

        // 注册一个手机网络状态监听器
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        P2pManager.selectDevice(deviceId); //选择设备，p2p通信对象
    }


    /**
     * 添加设备成功
     */
    private void onAddSuccess() {
        // Reached only from a successful server registration; the refresh event tells listeners
        // the device list changed before the guide moves on.
        EventBus.getDefault().post(new NearbyDeviceEvent("REFRESH_LIST"));
        Log.i("itl-c", "设备添加成功");
        progressDialog.dismiss();
        Intent intent = new Intent(AddLockByWifiStep3Activity.this, AddLockDeviceNewProtocolActivity.class);

        // deviceType2 is the type extra this screen received, not the code computed by
        // updateDeviceType.
        intent.putExtra("type", deviceType2);
        intent.putExtra("mac", deviceMac);
        intent.putExtra("model", deviceModel);
        intent.putExtra("platform", devicePlatform);
        intent.putExtra("product", deviceProduct);
        intent.putExtra("brand", deviceBrand);
        intent.putExtra("imei", deviceImei);

        startActivity(intent);
        // finish removes this step, so back does not return to it.
        finish();
    }

    /**
     * 根据设备广播信息更新设备类型
     */
    private void updateDeviceType(String deviceId) {
        // When no broadcast info exists for the id, the type falls back to "0".
        DeviceInfo deviceInfo = P2pManager.getDeviceInfo(deviceId); //获取设备广播信息
        if (deviceInfo == null) {
            deviceType = "0";
            return;
        }

        // Byte 4 of the payload is mapped as follows: 1 gives "1", 3 gives "2", and 2 or any other
        // value gives "0"; for example, a payload byte of 3 stores "2".
        int type = deviceInfo.getPayload()[4]; //取设备类型
        Log.i("itl-type", "camera" + " \t" + deviceId + "\t" + "type" + "\t" + type);
        if (type == 1) {
            deviceType = "1";
        } else if (type == 2) {
            deviceType = "0";
        } else if (type == 3) {
            deviceType = "2";
        } else {
            deviceType = "0";
        }
    }

    /**
     * Runs once at creation; the Wi‑Fi list comes from the scan results held at that moment and is
     * not refreshed while the screen is open.
     */
    private void initViews() {
        // 设备ID
        if (!TextUtils.isEmpty(deviceId)) {
            binding.deviceIdInput.setText(deviceId);
        }

        // WIFI扫描列表
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(getScanSsids());
        binding.wifiSpinner.setAdapter(adapter);

        binding.connectButton.setOnClickListener(this::onConnectClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * 连接设备
     */
    private void onConnectClick(View view) {
        // The dialog stays up through the whole flow and is dismissed only on success, on a
        // registration error, or when no network is selected.
        progressDialog.setMessage(getString(R.string.dialog_progress_loading));
        progressDialog.show();
        Log.i("itl-c", "AP添加，开始连接设备");
        // The empty last argument connects without the server‑built local uid that
        // queryServerDevices passes.
        P2pManager.connect(deviceId, "", "admin", "0", false, "", "");
        // Later MSG_WAKE_DEVICE sends replace this loop rather than add a second one, because the
        // handler removes pending copies first.
        handler.sendEmptyMessage(MSG_WAKE_DEVICE); //连接之后开始定时唤醒设备
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * 向服务器查询设备，找到后连接外网设备
     */
    private void queryServerDevices(String deviceId) {
        ServerClient con = ServerClient.getInstance(); //服务器接口对象
        // Called from the connectivity receiver after the phone reaches a network; results arrive
        // only through this callback.
        con.queryDevices(deviceId, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ServerResponse serverResponse = new ServerResponse();
                // An empty body is ignored; a body Gson cannot parse leaves the
                // default‑constructed response above in place.
                if (TextUtils.isEmpty(result)) return;

                Log.i("itl-c", "请求服务器的回调：" + result);
                try {
                    Gson gson = new Gson();
                    serverResponse = gson.fromJson(result, ServerResponse.class);
                } catch (Exception e) {
                }
                if (serverResponse == null) return;

                // A nonzero code is passed to this callback's own onError, whose body is empty.
                if (serverResponse.code != 0) {
                    onError(serverResponse.code, serverResponse.message);
                    return;
                }

                List<DeviceEntity> devices = serverResponse.devices;
                if (devices != null && devices.size() > 0) {
                    P2pManager.clearDevices(); //清空设备列表，再连接外网设备
                    for (int i = 0; i < devices.size(); i++) {
                        DeviceEntity device = devices.get(i);
                        // Only entries whose id matches the one being added are connected; the
                        // local uid joins name and serial, so name "lock" and serial "7" give
                        // "lock-7".
                        if (deviceId.equals(device.getDeviceId())) {
                            P2pManager.selectDevice(deviceId);
                            String localUid = device.name + "-" + device.serial;
                            Log.i("itl-c", "开始连接外网设备：" + deviceId);
                            P2pManager.connect(deviceId, "", "admin", "0", false, "", localUid);
                            handler.sendEmptyMessage(MSG_WAKE_DEVICE); //连接之后开始定时唤醒设备
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void saveDeviceLocally() {
        // Runs once, from the network check. A null stored list starts a new one, and the new
        // entry is appended before the whole list is written back.
        List<DeviceEntity> list = LocalStorage.readList(this, DeviceEntity.class); //读取本地存储信息
        if (list == null) {
            list = new ArrayList<>();
        }
        DeviceEntity deviceEntity = new DeviceEntity();
        deviceEntity.setType(deviceType);
        deviceEntity.setDeviceId(deviceId);
        deviceEntity.setUserName("admin");

        list.add(deviceEntity);
        LocalStorage.saveList(getApplicationContext(), list); //保存到本地
        Log.i("itl-c", "网络可用 存储设备信息到本地数据库");
        // Registration follows saving, so onAddSuccess runs only after both have happened.
        registerDeviceToServer();
    }


    private void registerDeviceToServer() {
        Log.i("VKHttp", "AddDeviceStep2--> 请求服务器-->> ");
        ServerClient con = ServerClient.getInstance(); // 注册设备到服务器
        // Success leads to onAddSuccess whatever the response body holds; an error closes the
        // progress dialog and shows the server's message, leaving the user on this step.
        con.registerDevice(ServerClient.APP_ID, ServerClient.APP_SECRET, deviceId, "admin", "1", "",
                ServerClient.REGION_CODE, new RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String s) {
                        onAddSuccess();
                    }

                    @Override
                    public void onError(int i, String s) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void sendWifiInfo() {
        // Set before the null check, so the connectivity receiver is armed even when nothing is
        // sent.
        isSendingWifi = true;
        // getSelectedItem returns null when the scan list is empty, so nothing is sent then.
        Object selectedWifi = binding.wifiSpinner.getSelectedItem();
        if (selectedWifi == null) {
            progressDialog.dismiss();
            return;
        }
        String wifiName = selectedWifi.toString();
        // The password is trimmed, so leading or trailing spaces are not sent.
        String wifiPassword = binding.passwordInput.getText().toString().trim();
        // Sends the same config three times, one second apart. This runs on a background thread,
        // so the handler's thread is not blocked. wifiInfoSent is set only after all three
        // sends.
        new Thread(() -> {
            for (int i = 0; i < 3; i++) { //发送3次wifi信息
                Log.i("itl-c", "向设备端发送 " + (i+1) + " 次 WIFI信息");
                // Each of the three sends reports back through wifiCallback.
                P2pManager.sendWifiConfig(deviceId, wifiName, wifiPassword, wifiCallback);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wifiInfoSent = true;
        }).start();
    }

    //wifi信息发送后的回调
    WifiSetCallback wifiCallback = new WifiSetCallback() {

        // Results of each config send are only logged or shown as a short toast; they do not
        // change the flow.
        @Override
        public void onCommand(int i, Object o) {
            Log.i("itl-c", " CMD:" + i + " WIFI设置 " + o);
        }

        @Override
        public void onMessage(String msg) {
            Toast.makeText(AddLockByWifiStep3Activity.this, "msg:" + msg, Toast.LENGTH_SHORT).show();
            Log.i("TAG", "msg:" + msg);
        }
    };

    public List<String> getScanSsids() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getScanResults returns the last scan the system holds; no new scan is started here.
        List<ScanResult> scanResults = wm.getScanResults();

        List<String> ssids = new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            // The key is SSID plus capabilities. Two access points broadcasting "Home" with the
            // same capabilities give one entry, while a "Home" with different capabilities adds a
            // second "Home".
            HashMap<String, Integer> signalStrength = new HashMap<>(); //辅助判断是否存在相同热点的SSID

            for (int i = 0; i < scanResults.size(); i++) { //循环所有扫描到的ssid
                ScanResult result = scanResults.get(i);
                // Hidden networks with an empty SSID are skipped.
                if (result.SSID.isEmpty()) continue;

                String key = result.SSID + " " + result.capabilities;
                if (!signalStrength.containsKey(key)) { //如果这个热点还不存在
                    signalStrength.put(key, i);
                    ssids.add(result.SSID); //ssid名字添加进集合
                }
            }
        }
        return ssids;
    }


    /**
     * de.greenrobot EventBus delivers posted NearbyDeviceEvent objects to methods named onEvent;
     * this one forwards them to the handler below.
     */
    public void onEvent(NearbyDeviceEvent msg) {
        onMessageEvent(msg);
    }

    /**
     * p2p通信的回调函数
     */
    public void onMessageEvent(NearbyDeviceEvent msg) {
        // Only state updates are acted on; the wake‑up action is matched but does nothing.
        if (msg.getAction().equals("com.auvilink.updateState")) {//更新状态
            Bundle bundle = msg.getBundle();

            //clientStrId：设备号，clientState：在线状态，clientLoginState：登录状态
            if (deviceId.equals(bundle.getString("clientStrId")) && bundle.getInt("clientState", 0) == 1 && bundle.getInt("clientLoginState", 0) == 1) {
                // The same login event means different things by phase. Before sending, it
                // triggers the Wi‑Fi send one second later; after sending, it starts the save path
                // eight seconds later. Repeated events collapse because the handler removes
                // pending copies.
                if (!wifiInfoSent) {
                    Log.i("itl-c", "p2p 配网前 的 登录成功，向设备端发送WIFI信息");
                    handler.sendEmptyMessageDelayed(MSG_SEND_WIFI, 1000); //登录成功后发送wifi信息
                } else {
                    Log.i("itl-c", "p2p 配网后 的 登陆成功");
                    updateDeviceType(deviceId); //更新设备类型
                    handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 8000);//8秒后检测网络是否可用
                }
            }
        } else if (msg.getAction().equals("com.auvilink.bell.wake.up")) {

        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored until sendWifiInfo has run; after that, each connected, available Wi‑Fi or
            // mobile change queries the server again.
            if (isSendingWifi && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { //网络状态变化
                Log.i("itl-c", "手机网络环境变更");
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable())
                        && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    Log.i("itl-c", "手机网络环境变更 网络可用 ，开始请求服务器");
                    queryServerDevices(deviceId);
                }

            }
        }
    };

    //多用于在主线程（UI线程）中创建Handler对象。
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_NETWORK: //存储设备信息
                    // Dropping other queued checks keeps a single retry chain running.
                    removeMessages(MSG_CHECK_NETWORK);

                    //网络不可用时每秒重试
                    if (NetworkUtils.isNetworkConnected(AddLockByWifiStep3Activity.this) || HttpUtils.isNetworkAvailable(AddLockByWifiStep3Activity.this)) {
                        if (!deviceSaved) { //防止重复存储
                            saveDeviceLocally(); //存设备信息本地数据库
                            deviceSaved = true;
                        }
                    } else {
                        Log.i("itl-c", "存储设备信息 但网络不可用 重试");
                        // Retries every second until either check reports a connection.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 1000);
                        deviceSaved = false;
                    }
                    break;
                case MSG_WAKE_DEVICE: //唤醒设备
                    // Removing first keeps a single wake chain even when both the connect click
                    // and the server path start it.
                    handler.removeMessages(MSG_WAKE_DEVICE);

                    //每隔一段时间去唤醒一次
                    DeviceWaker.getInstance().wake(deviceId);
                    Log.i("itl-c", "唤醒一波设备：" + deviceId);

                    // The loop continues until onDestroy clears the handler.
                    handler.sendEmptyMessageDelayed(MSG_WAKE_DEVICE, 3000); //每3秒唤醒设备
                    break;
                case MSG_SEND_WIFI: //发送wifi信息
                    // Repeated login events before sending can queue several send requests; only
                    // one is kept.
                    removeMessages(MSG_SEND_WIFI);
                    sendWifiInfo();
                    break;
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver); //清空手机网络环境监听器

        // Clearing all messages stops the wake loop and any pending send or check, so the handler
        // no longer calls into a finished activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);   //取消EventBus注册
    }
}
