/*
 * Sends Wi-Fi credentials to the lock held in DeviceHolder over BLE. initData builds the BLE
 * client and Wi-Fi manager. On Android P and above it first asks for fine location and starts the
 * scan only once that is granted. startWifiScan registers a receiver that fills the SSID field
 * with the current network and offers scanned SSIDs as suggestions. The config button sends the
 * typed SSID and password; a success or failure dialog follows, and either way the screen then
 * closes. onDestroy cancels the loading dialog and unregisters the receiver only if it was
 * registered.
 */
package com.sylelix.hoursekeeper.activity.device.param;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import c4.StringUtils;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import l4.BleDeviceFactory;
import x4.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

import q4.ActivityConfigWifiBinding;

/**
 * @Description: Wifi配置界面
 */
public class ConfigWifiActivity extends BaseAntsGPActivity<ActivityConfigWifiBinding> {
    /**
     * Request code matched in onRequestPermissionsResult to tell this location request apart from
     * others, which go to super.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private LockDevice lockDevice;
    private WifiManager wifiManager;
    private BleLockDevice bleClient;
    private LoadingDialog loadingDialog;
    /**
     * Set once the receiver is registered, because unregistering a receiver that was never
     * registered throws IllegalArgumentException. It stays false when location permission was
     * refused.
     */
    private boolean isReceiverRegistered = false;

    private void onConfigClick(View view) {
        sendWifiConfig();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void updateCurrentSsid(WifiInfo wifiInfo) {
        // Treated as not connected when there is no info, the network id is -1, or the system
        // reports "<unknown ssid>", which it returns when the SSID cannot be read; the field is
        // then cleared.
        boolean empty = wifiInfo == null || wifiInfo.getNetworkId() == -1 || "<unknown ssid>".equals(wifiInfo.getSSID());
        String ssid;
        if (empty) {
            ssid = "";
        } else {
            ssid = wifiInfo.getSSID();
            // The system wraps UTF-8 SSIDs in double quotes, so "HomeNet" with quotes becomes
            // HomeNet. A name that lacks either quote is kept as is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        binding.ssidInput.setText(ssid);

        // Suggestions come from the last scan results, in scan order. One SSID seen from several
        // access points is added once per result.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<String> ssids = new ArrayList<>();
        for (ScanResult result : scanResults) {
            if (StringUtils.isValidSsid(result.SSID)) {
                ssids.add(result.SSID);
            }
        }
        binding.ssidInput.setScanResults(ssids);
    }

    private void startWifiScan() {
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // PROVIDERS_CHANGED is added from P up so that turning location on or off refreshes the
        // SSID, since reading it there depends on location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered before startScan so broadcasts raised by this scan are not missed.
        this.registerReceiver(wifiStateReceiver, intentFilter);
        isReceiverRegistered = true;

        wifiManager.startScan();
    }

    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            // Only network state and location provider changes refresh the field; other actions
            // are ignored here.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) || LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                updateCurrentSsid(wifiManager.getConnectionInfo());
            }
        }
    };


    private void sendWifiConfig() {
        loadingDialog.show();
        String ssid = binding.ssidInput.getText();
        String password = binding.passwordInput.getText().toString();
        bleClient.configWifi(ssid, password, new LockCallback<BleResult>() {
            @Override
            public void onStatus(int code, String message) {
                // Status 1 is an interim report that the lock received the command, so the loading
                // dialog stays up. Any other status ends the attempt.
                if (code == 1) {
                    Log.d("pzxtag", "锁具收到指令");
                    return;
                }
                loadingDialog.cancel();

                // Back and outside touches are blocked so the user must pick a button, and both
                // buttons close the screen.
                new AlertDialogBuilder(context)
                        .setCancelable(false)
                        .setMessage(getString(R.string.bind_check_wifi))
                        .setConfirmText(getString(R.string.common_confirm))
                        .setCancelText(getString(R.string.common_cancel))
                        .setCanceledOnTouchOutside(false)
                        .setClickListener(new DialogClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                super.onPositiveClick(v);
                                finish();
                            }

                            @Override
                            public boolean onCancelClick(View v) {
                                finish();
                                return true;
                            }
                        })
                        .show();

            }

            @Override
            public void onSuccess(BleResult bleResult) {
                // Closing the success dialog in any way triggers onDismiss, which finishes the
                // screen.
                loadingDialog.dismiss();
                new AlertDialogBuilder(context)
                        .setCancelable(true)
                        .setMessage(getString(R.string.common_oper_success))
                        .setClickListener(new DialogClickListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                                super.onDismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected ActivityConfigWifiBinding createBinding() {
        return ActivityConfigWifiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.configButton.setOnClickListener(this::onConfigClick);
    }

    @Override
    protected void initData() {
        lockDevice = DeviceHolder.getDevice();
        if (lockDevice == null) {
            finish();
            return;
        }
        // The client is built from the device's address and channel code before any send is
        // possible.
        bleClient = BleDeviceFactory.create(context, lockDevice.getAddress(), lockDevice.getChannelCode());
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        loadingDialog = new LoadingDialog(this);
        binding.titleBar.setBackClickListener(this::onBackClick);
        // On P and above, reading the SSID and scan results needs fine location, so without it the
        // scan waits for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                return;
            }
        }
        startWifiScan();
    }

    @Override
    protected void onDestroy() {
        // Cancels the loading dialog so it is not left attached to a destroyed window.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.cancel();
        }
        if (isReceiverRegistered) {
            unregisterReceiver(wifiStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // A denied or empty result leaves the scan unstarted and the receiver unregistered, so
            // the SSID field stays blank for manual entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startWifiScan();
            }
        } else {
            // Unrelated request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
