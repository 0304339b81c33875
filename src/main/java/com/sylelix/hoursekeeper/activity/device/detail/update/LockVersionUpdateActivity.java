/*
 * Shows the current lock's firmware version and starts an update. initData fetches the version
 * from the server. A non-empty result is stored on the device, written back to DeviceHolder,
 * displayed, and used to build the updater. An update click does nothing until both the device and
 * the updater exist. From Android 10 (Q) the update starts at once; on older versions the storage
 * write permission is requested first through a callback that is given this activity.
 */
package com.sylelix.hoursekeeper.activity.device.detail.update;

import android.Manifest;
import android.os.Build;
import android.view.View;

import c4.StringUtils;
import c4.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.utils.LockVersionUpdater;

import g4.HttpCallback;

import q4.ActivityLockVersionUpdateBinding;

public class LockVersionUpdateActivity extends BaseAntsGPActivity<ActivityLockVersionUpdateBinding> {

    private LockDevice device;
    private LockVersionUpdater updater;

    /**
     * Static entry point that lets a caller holding the activity reach the private startUpdate.
     */
    public static void triggerUpdate(LockVersionUpdateActivity activity) {
        activity.startUpdate();
    }

    @Override
    protected ActivityLockVersionUpdateBinding createBinding() {
        return ActivityLockVersionUpdateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        device = DeviceHolder.getCurrent();

        binding.titleBar.setBackClickListener(this::onBackClick);

        loadVersion();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    public void onUpdateClick(View view) {
        if (device != null && updater != null) {
            // Android 10 and later update at once. Lower versions first ask for
            // WRITE_EXTERNAL_STORAGE, and the update is left to the permission callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                updater.update(true);
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new StoragePermissionCallback(this));
            }
        }
    }

    private void startUpdate() {
        // Assumes loadVersion has already succeeded, because updater is only assigned in its
        // success branch.
        updater.update(true);
    }

    private void loadVersion() {
        AlarmApiHolder.CorrelationHttpApi.loadLockVersion(device.getId(), new HttpCallback<LockDevice>() {
            @Override
            public void onSuccess(LockDevice result, int id, String msg) {
                // All three checks must pass before the version is shown and an updater is made. A
                // null result or an empty version shows the error text instead, and updater is not
                // created in that branch.
                if (device != null && result != null && StringUtils.isNotEmpty(result.getVersion())) {
                    device.setVersion(result.getVersion());
                    // Written back so that other readers of DeviceHolder see the refreshed
                    // version.
                    DeviceHolder.setCurrent(device);
                    binding.versionText.setText(getString(R.string.public_about_version_current, device.getVersion()));
                    updater = new LockVersionUpdater(context, device);
                } else {
                    binding.versionText.setText(getString(R.string.get_lock_version_error));
                }
            }

            @Override
            public void onError(int id, String errMsg) {
                // On failure the version text is left as it was and no updater is built, so the
                // update click stays inert.
                ToastUtils.showToast(context,errMsg);
            }
        });
    }
}
