/*
 * Shows the settings screen for the lock held in DeviceCache's setting slot. initView loads that
 * device, closes the screen if there is none, and decides which rows are visible from the user's
 * super-admin status, the lock's protocol and its platform code. initData then fetches the same
 * device from the server to fill the NB expiration and warranty rows. On success it replaces
 * mLockDevice with the fetched copy, which the click handlers read. The remaining handlers open
 * sub-screens or remove the lock, and onDestroy releases the client returned by
 * BleManager.getClient().
 */
package com.sylelix.hoursekeeper.type5.main.lock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylelix.ble.core.BleManager;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockSettingActivityBinding;
import com.sylelix.hoursekeeper.type5.main.NbExpirationActivity;
import com.sylelix.hoursekeeper.type5.main.WarrantyActivity;
import com.sylelix.hoursekeeper.type5.main.lock.alarm.AlarmSettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.LockDetailActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.LockDetailModel;
import com.sylelix.hoursekeeper.type5.main.lock.fingerprint.FastFingerprintActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockPassChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.UserAdminActivity;

import java.text.SimpleDateFormat;

public class SettingActivity extends BaseAntsGPActivity<Type5LockSettingActivityBinding> {
    /**
     * Device whose settings are shown. It starts as the cached setting device and is replaced by
     * the server copy after a successful fetch.
     */
    private LockDevice mLockDevice;
    private LoadingDialog progressDialogUtil;

    /**
     * Returns without a request when there is no device or no id. Otherwise it shows the loading
     * dialog and closes it on each callback path: failure, null result and success.
     */
    private void getLockExpiredDateMessage() {
        if (this.mLockDevice == null || this.mLockDevice.getId() == null) {
            return;
        }
        this.progressDialogUtil.show();
        HousekeeperApi.DeviceApi.getLockDevice(this.mLockDevice.getId(), new ResultCallback<LockDevice>() {
            @Override
            public void onFailure(int code, String msg) {
                SettingActivity.this.progressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(LockDevice lockDevice, int code, String msg) {
                // A null body is handled as a failure. Both date rows show unknown, a message is
                // posted through HttpApi.sendMessage with the device id, and mLockDevice stays as
                // it was.
                if (lockDevice == null) {
                    SettingActivity.this.progressDialogUtil.cancel();
                    Toast.makeText(SettingActivity.this.mActivity, SettingActivity.this.getString(R.string.public_lock_detail_access_information_failure), Toast.LENGTH_SHORT).show();
                    HttpApi.sendMessage(SettingActivity.this.mLockDevice.getId(), "android", false, "设置页面获取设备信息为null", 1);
                    SettingActivity.this.mDataBinding.settingTvNbExpiration.setText(R.string.unknown);
                    SettingActivity.this.mDataBinding.settingTvWarrantyTime.setText(R.string.unknown);
                    return;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The NB expiry is shown as the server's string without formatting, while the
                // warranty date goes through the pattern above. A missing NB date asks the user to
                // consult the local service provider, and a missing warranty date shows unknown.
                if (lockDevice.getNbExpiredDate() != null) {
                    SettingActivity.this.mDataBinding.settingTvNbExpiration.setText(lockDevice.getNbExpiredDate());
                } else {
                    SettingActivity.this.mDataBinding.settingTvNbExpiration.setText(R.string.please_consult_your_local_service_provider);
                }
                if (lockDevice.getWarrantyDate() != null) {
                    SettingActivity.this.mDataBinding.settingTvWarrantyTime.setText(simpleDateFormat.format(lockDevice.getWarrantyDate()));
                } else {
                    SettingActivity.this.mDataBinding.settingTvWarrantyTime.setText(R.string.unknown);
                }
                // Storing the fetched device lets the renewal handlers test its dates. Before this
                // runs, they test the cached device's dates.
                SettingActivity.this.mLockDevice = lockDevice;
                SettingActivity.this.progressDialogUtil.cancel();
            }
        });
    }

    private void updateUI() {
        boolean hideNbExpiration = true;
        // A user who isn't super admin loses all five management rows. A super admin always gets
        // user admin and alarm settings. On new-protocol locks they also get parameter settings;
        // on older locks they get password change and fast fingerprint instead.
        if (!LockAuthority.checkSuperAdmin(this, this.mLockDevice, false)) {
            this.mDataBinding.pwdChangeLayout.setVisibility(View.GONE);
            this.mDataBinding.fastFingerprintLayout.setVisibility(View.GONE);
            this.mDataBinding.userAdminLayout.setVisibility(View.GONE);
            this.mDataBinding.lockParamSetting.setVisibility(View.GONE);
            this.mDataBinding.lockAlarmSetting.setVisibility(View.GONE);
        } else {
            if (this.mLockDevice.isNewProtocol()) {
                this.mDataBinding.pwdChangeLayout.setVisibility(View.GONE);
                this.mDataBinding.fastFingerprintLayout.setVisibility(View.GONE);
                this.mDataBinding.lockParamSetting.setVisibility(View.VISIBLE);
            } else {
                this.mDataBinding.pwdChangeLayout.setVisibility(View.VISIBLE);
                this.mDataBinding.fastFingerprintLayout.setVisibility(View.VISIBLE);
                this.mDataBinding.lockParamSetting.setVisibility(View.GONE);
            }
            this.mDataBinding.userAdminLayout.setVisibility(View.VISIBLE);
            this.mDataBinding.lockAlarmSetting.setVisibility(View.VISIBLE);
        }
        // The NB expiration row is hidden for platform codes 410 and 610
        if (this.mLockDevice.getPlatformCode() != Integer.parseInt("410") && this.mLockDevice.getPlatformCode() != Integer.parseInt("610")) {
            hideNbExpiration = false;
        }
        // Worked through: platform code 410 leaves the flag true and the row gone. A code other
        // than 410 or 610, say 100, clears the flag and shows the row.
        this.mDataBinding.settingLlNbExpiration.setVisibility(hideNbExpiration ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        getLockExpiredDateMessage();
    }

    @Override
    protected void initListener() {
        this.mDataBinding.titleBar.setBackClickListener(v -> finish());
        // Both renewal rows refuse to open when the matching date is missing and show a long toast
        // instead. Otherwise they pass mLockDevice to the next screen under the key lock_device.
        this.mDataBinding.settingLlRenewal.setOnClickListener(v -> {
            if (this.mLockDevice.getNbExpiredDate() == null) {
                Toast.makeText(this.mActivity, getString(R.string.no_nb_expiration_data), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, NbExpirationActivity.class);
            intent.putExtra("lock_device", this.mLockDevice);
            startActivity(intent);
        });
        this.mDataBinding.settingLlWarrantyRenewal.setOnClickListener(v -> {
            if (this.mLockDevice.getWarrantyDate() == null) {
                Toast.makeText(this.mActivity, getString(R.string.no_warranty_data), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, WarrantyActivity.class);
            intent.putExtra("lock_device", this.mLockDevice);
            startActivity(intent);
        });
    }

    @Override
    protected void initView() {
        this.progressDialogUtil = new LoadingDialog(this);
        LockDevice lockDevice = DeviceCache.getSettingDevice();
        this.mLockDevice = lockDevice;
        // With no cached device the screen closes before updateUI, which reads the device's admin
        // status, protocol and platform code.
        if (lockDevice == null) {
            finish();
            return;
        }
        updateUI();
        // Hides the NB row again when DeviceModels.isPlatform410 matches, after updateUI has
        // already set its visibility from the platform code.
        if (DeviceModels.isPlatform410(this.mLockDevice)) {
            this.mDataBinding.settingLlNbExpiration.setVisibility(View.GONE);
        }
    }

    public void onAlarmSetting(View view) {
        startActivity(AlarmSettingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared BLE client after the base class teardown.
        BleManager.getClient().release();
    }

    public void onFastFingerprint(View view) {
        startActivity(FastFingerprintActivity.class);
    }

    public void onLockInfo(View view) {
        startActivity(LockDetailActivity.class);
    }

    public void onParamSetting(View view) {
        startActivity(ParamSettingActivity.class);
    }

    public void onPwdChange(View view) {
        startActivity(LockPassChangeActivity.class);
    }

    /**
     * Removal is handed to a LockDetailModel built on this activity.
     */
    public void onRemoveLock(View view) {
        new LockDetailModel(this.mActivity).removeDeviceOnServer();
    }

    public void onUserAdminClick(View view) {
        startActivity(UserAdminActivity.class);
    }

    @Override
    protected Type5LockSettingActivityBinding setViewBinding() {
        return Type5LockSettingActivityBinding.inflate(getLayoutInflater());
    }
}
