/*
 * Shows the firmware version of the cached settings device and starts an upgrade check on demand.
 * On open it fetches the lock from the server by id. A non-empty version from the reply is copied
 * onto the cached device, written back to DeviceCache and shown, and only then is a
 * LockVersionUpdateUtil built. onUpdateClick does nothing until that helper exists, so the update
 * action stays inert while the request is pending, after a failure, or when the server returns no
 * version.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail.update;

import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockVersionUpdateActivityBinding;
import com.sylelix.hoursekeeper.type5.utils.LockVersionUpdateUtil;

public class LockVersionUpdateActivity extends BaseAntsGPActivity<Type5LockVersionUpdateActivityBinding> {
    private LoadingDialog progressDialogUtil;
    private LockVersionUpdateUtil lockVersionUpdateUtil;
    private LockDevice mLockDevice;

    @Override
    protected void initView() {
        progressDialogUtil = new LoadingDialog(this);
        mLockDevice = DeviceCache.getSettingDevice();

        mDataBinding.titleBar.setBackClickListener(view -> finish());

        // The request runs last in initView because it needs the dialog and mLockDevice set above.
        reqLockDetail();
    }

    private void reqLockDetail() {
        progressDialogUtil.show();
        HousekeeperApi.DeviceApi.getLockDevice(mLockDevice.getId(), new ResultCallback<LockDevice>() {
            @Override
            public void onSuccess(LockDevice newesDevice, int code, String message) {
                progressDialogUtil.cancel();
                // All three checks must pass; a null reply or an empty version shows the error
                // text and leaves lockVersionUpdateUtil unset.
                if (mLockDevice != null && newesDevice != null && StringUtils.isNotEmpty(newesDevice.getVersion())) {
                    mLockDevice.setVersion(newesDevice.getVersion());
                    // Writing the device back means later reads of DeviceCache see the new
                    // version.
                    DeviceCache.setSettingDevice(mLockDevice);
                    mDataBinding.lockVersion.setText(getString(R.string.public_about_version_current, mLockDevice.getVersion()));
                    lockVersionUpdateUtil = new LockVersionUpdateUtil(mActivity, mLockDevice);
                } else {
                    mDataBinding.lockVersion.setText(getString(R.string.get_lock_version_error));

                }
            }

            @Override
            public void onFailure(int code, String message) {
                progressDialogUtil.cancel();
                ToastUtils.show(mActivity, message);

            }
        });
    }

    public void onUpdateClick(View view) {
        if (mLockDevice != null && lockVersionUpdateUtil != null) {
            lockVersionUpdateUtil.checkDeviceUpgrade(true);
        }
    }

    @Override
    protected Type5LockVersionUpdateActivityBinding setViewBinding() {
        return Type5LockVersionUpdateActivityBinding.inflate(getLayoutInflater());
    }
}
