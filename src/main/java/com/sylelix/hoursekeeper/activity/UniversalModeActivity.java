/*
 * Lets the user scan for nearby Bluetooth locks, pick one, and switch it between universal and
 * regular mode. A scan starts only once the Bluetooth check dialog is confirmed with Bluetooth
 * ready, and devices whose names contain "KLOCK" are listed once per address. Tapping a device
 * stops the scan and opens a choice dialog whose ModeSwitchDialogListener writes the mode and
 * calls back into setWorkMode, sharing this activity's loadingDialog. The shared BLE client is
 * released on back and on destroy.
 */
package com.sylelix.hoursekeeper.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.UniversalModeBinding;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.dialog.ChoiceDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.type5.adapter.ScanDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class UniversalModeActivity extends AppCompatActivity {

    private UniversalModeBinding binding;
    /**
     * True between startAnimation and cancelAnimation; the scan button reads it to decide whether
     * a click stops the scan or starts a new one.
     */
    private boolean scanning = false;
    private List<BleDeviceInfo> devices;
    private ScanDeviceAdapter adapter;
    private ObjectAnimator rotateAnimator;

    /**
     * Set to this in initView and package-visible, so ModeSwitchDialogListener can use it as the
     * Context for BLE and toasts.
     */
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_mode);
        initView();
        initListener();

        checkLockBindingAlert();
    }



    private void initView() {
        activity=this;
        binding = UniversalModeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        loadingDialog=new LoadingDialog(this);

        devices = new ArrayList<>();
        adapter = new ScanDeviceAdapter(this, devices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setAdapter(adapter);

        // Spins the wait indicator one full turn per second, repeating until cancelAnimation stops
        // it and resets the rotation to 0.
        rotateAnimator = ObjectAnimator.ofFloat(binding.waitAnimation, "rotation", 0, 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }
    /**
     * Shown by ModeSwitchDialogListener before a mode write, and cancelled there on failure or in
     * setWorkMode.
     */
    LoadingDialog loadingDialog;


    private void startAnimation() {
        scanning = true;
        binding.scanBtn.setText(R.string.scanning);
        binding.waitAnimation.setVisibility(View.VISIBLE);
        rotateAnimator.start();
    }

    private void cancelAnimation() {
        scanning = false;
        binding.waitAnimation.setVisibility(View.GONE);
        rotateAnimator.cancel();
        binding.waitAnimation.setRotation(0);
        binding.scanBtn.setText(R.string.start_scan);
        // Also stops the BLE scan, so the button, a device tap and the scan-stop callback all end
        // the scan along with the animation.
        BleManager.getClient().stopScan();
    }

    private void initListener() {
        binding.titleBar.setBackClickListener(v -> {
            BleManager.getClient().release();
            finish();
        });

        binding.scanBtn.setOnClickListener(v -> {
            if (scanning) {
                cancelAnimation();
            } else {
                checkLockBindingAlert();
            }
        });

        // Stops the scan before showing the mode dialog; confirm means universal mode and cancel
        // means regular mode.
        adapter.setItemClickListener(device -> {
            cancelAnimation();
            ChoiceDialog.with(activity).setTitle("选择门锁模式").setConfirmText("万能模式").setCancelText("常规模式")
                    .setListener(new ModeSwitchDialogListener(this,device)).setCancelable(true).setTouchOutsideCancelable(true).show();
        });
    }

    private void checkLockBindingAlert() {
        new BleCheckDialog(this).setMessage(getString(R.string.select_ble)).setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                // A scan starts only when Bluetooth is ready; otherwise nothing is scanned and
                // false is returned to the dialog.
                if (BluetoothUtil.isBluetoothReady(activity)) {
                    if (devices == null) {
                        devices = new ArrayList<>();
                    }
                    devices.clear();
                    startAnimation();
                    scanBle();
                    return true;
                }
                return false;
            }
        }).show();
    }

    private void scanBle() {
        if (devices != null) {
            devices.clear();
            adapter.notifyDataSetChanged();
        }
        // Each found device goes through scanListAdd; when the client reports that the scan
        // stopped, cancelAnimation resets the button and indicator.
        BleManager.getClient().scan(20000, null, new BleScanCallback() {
            @Override
            public void onStart(List<BleDeviceInfo> vararg) {

            }

            @Override
            public void onStop(List<BleDeviceInfo> vararg) {
                cancelAnimation();
            }

            @Override
            public void onDeviceFound(BleDeviceInfo device, List<BleDeviceInfo> vararg) {
                scanListAdd(device);
            }
        });
    }

    private void scanListAdd(BleDeviceInfo device) {
        if (!device.getName().contains("KLOCK")) {
            return;
        }

        // 避免重复搜索到同一个门锁
        for (BleDeviceInfo mDevice : devices) {
            // Matches by address, so a repeated advertisement from a lock already listed is
            // dropped and each lock keeps one row.
            if (mDevice.getAddress().equals(device.getAddress())) {
                return;
            }
        }

        devices.add(device);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleManager.getClient().release();
    }



    final void  setWorkMode(BleOperations ble, boolean isUniversalMode) {

        // Reads the IMEI on the client that just wrote the mode, then reports it with the chosen
        // mode to the platform and closes the loading dialog.
        ble.readImei(new ResultCallback<BleLockImeiBean>() {
            @Override
            public void onSuccess(BleLockImeiBean b) {

                String op = isUniversalMode ? "设置万能模式-成功" : "设置常规模式-成功";
                HttpApi.sendPlatformMessage(false, "IMEI：" + b.getImei() + "，  " + op, 0);

                Toast.makeText(activity,"设置成功",Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }

            @Override
            public void onFailed(int i, String s) {
                // The loading dialog is closed on this path too, so the screen is not left blocked
                // after a failed IMEI read.
                Toast.makeText(activity,"设置成功",Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        });
    }
}
