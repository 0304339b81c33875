/*
 * Shows the settings screen for the lock held in DeviceHolder, choosing which menu rows are
 * visible from the device's support check, protocol and platform code, and sending each row to its
 * own screen. initData loads the device and finishes at once if none is held. afterInit then
 * fetches fresh device info from the server, fills the NB expiration and warranty values, and
 * replaces the stored device, which the expiration and warranty click handlers later read. Leaving
 * the screen disconnects the shared BLE connection.
 */
package com.sylelix.hoursekeeper.activity.device.lock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.alarm.AlarmSettingActivity;
import com.sylelix.hoursekeeper.activity.device.detail.LockDetailActivity;
import com.sylelix.hoursekeeper.activity.device.detail.LockDetailPopup;
import com.sylelix.hoursekeeper.activity.device.fingerprint.FastFingerprintActivity;
import com.sylelix.hoursekeeper.activity.device.password.LockPassChangeActivity;
import com.sylelix.hoursekeeper.activity.device.pay.NbExpirationActivity;
import com.sylelix.hoursekeeper.activity.device.pay.WarrantyActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.UserAdminActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import g4.HttpCallback;
import i4.BleConnectionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import q4.ActivitySettingBinding;

/**
 * @Description: 锁设置
 */
public class SettingActivity extends BaseAntsGPActivity<ActivitySettingBinding> {
    /**
     * Starts as the device from DeviceHolder and is swapped for the server copy once
     * loadDeviceInfo succeeds, so later clicks see the fetched dates.
     */
    private LockDevice device;

    private void loadDeviceInfo() {
        // Without an id there is nothing to query, so the value rows keep their layout defaults.
        if (device.getId() == null) {
            return;
        }
        AlarmApiHolder.CorrelationHttpApi.getDeviceInfo(device.getId(), new HttpCallback<LockDevice>() {
            @Override
            public void onFailure(int errorCode, String message) {
            }

            @Override
            public void onSuccess(LockDevice deviceData, int code, String message) {
                // A null body on a successful call counts as a failed read: the user gets a toast,
                // a log entry is uploaded with the device id, and both value rows show "unknown".
                if (deviceData == null) {
                    Toast.makeText(SettingActivity.this.context, getString(R.string.public_lock_detail_access_information_failure), Toast.LENGTH_SHORT).show();
                    AdminPasswordApi.uploadLog(device.getId(), "android", false, "设置页面获取设备信息为null",1);
                    ((ActivitySettingBinding) binding).nbExpirationValue.setText(R.string.unknown);
                    ((ActivitySettingBinding) binding).warrantyValue.setText(R.string.unknown);
                    return;
                }
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A missing NB date points the user to the local service provider instead of
                // showing "unknown". The NB date string is shown as received, while the warranty
                // date is formatted with the pattern above.
                if (deviceData.getNbExpiredDate() != null) {
                    ((ActivitySettingBinding) binding).nbExpirationValue.setText(deviceData.getNbExpiredDate());
                } else {
                    ((ActivitySettingBinding) binding).nbExpirationValue.setText(R.string.please_consult_your_local_service_provider);
                }
                if (deviceData.getWarrantyDate() != null) {
                    ((ActivitySettingBinding) binding).warrantyValue.setText(sdf.format(deviceData.getWarrantyDate()));
                } else {
                    ((ActivitySettingBinding) binding).warrantyValue.setText(R.string.unknown);
                }
                // Stored last so the null checks in onNbExpirationClick and onWarrantyClick use
                // the fetched dates rather than the ones from DeviceHolder.
                device = deviceData;
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNbExpirationClick(View view) {
        // Opens the detail screen only when a date is known, passing the device as the
        // "lock_device" extra; otherwise a long toast says there is no data.
        if (device.getNbExpiredDate() == null) {
            Toast.makeText(this.context, getString(R.string.no_nb_expiration_data), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, NbExpirationActivity.class);
            intent.putExtra("lock_device", device);
            startActivity(intent);
        }
    }

    private void onWarrantyClick(View view) {
        // Same rule as the NB row, applied to the warranty date and WarrantyActivity.
        if (device.getWarrantyDate() == null) {
            Toast.makeText(this.context, getString(R.string.no_warranty_data), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, WarrantyActivity.class);
            intent.putExtra("lock_device", device);
            startActivity(intent);
        }
    }

    private void updateMenuVisibility() {
        // When the support check passes, new-protocol devices get the single new-protocol row and
        // older ones get the two legacy rows, and the fingerprint and parameter rows appear. When
        // the check fails, all five of these rows are hidden.
        if (LockUtils.checkDeviceSupport(this, this.device, false)) {
            if (device.isNewProtocol()) {
                binding.legacyNbItem.setVisibility(View.GONE);
                binding.legacyWarrantyItem.setVisibility(View.GONE);
                binding.newProtocolItem.setVisibility(View.VISIBLE);
            } else {
                binding.legacyNbItem.setVisibility(View.VISIBLE);
                binding.legacyWarrantyItem.setVisibility(View.VISIBLE);
                binding.newProtocolItem.setVisibility(View.GONE);
            }

            binding.fingerprintItem.setVisibility(View.VISIBLE);
            binding.paramItem.setVisibility(View.VISIBLE);
        } else {
            binding.legacyNbItem.setVisibility(View.GONE);
            binding.legacyWarrantyItem.setVisibility(View.GONE);
            binding.fingerprintItem.setVisibility(View.GONE);
            binding.newProtocolItem.setVisibility(View.GONE);
            binding.paramItem.setVisibility(View.GONE);
        }

        // Platform codes 410 and 610 hide the platform row; every other code shows it, whatever
        // the support check returned.
        boolean isHv2 = device.getPlatformCode() == Integer.parseInt("410") || device.getPlatformCode() == Integer.parseInt("610");
        binding.platformItem.setVisibility(isHv2 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected ActivitySettingBinding createBinding() {
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        loadDeviceInfo();
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.nbExpirationItem.setOnClickListener(this::onNbExpirationClick);
        binding.warrantyItem.setOnClickListener(this::onWarrantyClick);
    }

    @Override
    protected void initData() {
        device = DeviceHolder.getDevice();
        if (device == null) {
            finish();
            return;
        }
        updateMenuVisibility();

        // Runs after updateMenuVisibility so an invalid device keeps the platform row hidden even
        // when its platform code would show it.
        if (DeviceUtils.isInvalidDevice(device)){
            binding.platformItem.setVisibility(View.GONE);
        }
    }

    public void onAlarmSetting(View view) {
        openActivity(AlarmSettingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen drops the BLE connection held by the shared manager.
        BleConnectionManager.getInstance().disconnect();
    }

    public void onFastFingerprint(View view) {
        openActivity(FastFingerprintActivity.class);
    }

    public void onLockInfo(View view) {
        openActivity(LockDetailActivity.class);
    }

    public void onParamSetting(View view) {
        openActivity(ParamSettingActivity.class);
    }

    public void onPwdChange(View view) {
        openActivity(LockPassChangeActivity.class);
    }

    public void onRemoveLock(View view) {
        // Removal goes through LockDetailPopup rather than a screen of its own.
        LockDetailPopup popup = new LockDetailPopup(context);
        popup.show();
    }

    public void onUserAdminClick(View view) {
        openActivity(UserAdminActivity.class);
    }
}
