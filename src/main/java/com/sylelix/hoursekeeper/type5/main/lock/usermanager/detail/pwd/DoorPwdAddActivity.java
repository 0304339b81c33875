/*
 * Screen for naming a newly entered door password. It reads the lock and user from DeviceCache,
 * obtains that lock's BLE client and holds a one-second connection watchdog. inputPwdName closes
 * the loading dialog and asks for a name. reqPwdName saves the name on the server and closes the
 * screen on success. shock gives a short vibration, and stopping the screen drops the BLE
 * connection.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd;

import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5DoorPwdAddActivityBinding;

import com.sylelix.base.net.common.ResultCallback;

/**
 * 密码录入
 */
public class DoorPwdAddActivity extends BaseAntsGPActivity<Type5DoorPwdAddActivityBinding> {

    private LoadingDialog progressDialogUtil;

    public LockDevice mLockDevice;

    private LockUser mLockUser;

    private BleOperations mBleLockDevice;

    private long[] pattern = {100, 400}; // OFF/ON/OFF/ON...

    /**
     * Handler created with the activity. timeRunable uses it to re-post itself.
     */
    private Handler mHandle = new Handler();

    private int pwdId;

    private Vibrator vibrator;

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The device and user come from DeviceCache, so an earlier screen must have stored them
        // first.
        mLockDevice = DeviceCache.getSettingDevice();
        mLockUser = DeviceCache.getSettingDeviceUser();

        progressDialogUtil = new LoadingDialog(this);
        mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    // 连接断开时提示错误，否则每秒检查一次
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Checks the global BLE client. Once it is disconnected, the runnable stops
            // re-posting, so the error dialog appears once.
            if (!BleManager.getClient().isConnected()) {
                progressDialogUtil.cancel();
                new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.ble_connect_error)).show();
            } else {
                mHandle.postDelayed(timeRunable, 1000);
            }
        }
    };

    private void inputPwdName(final DoorPwd doorPwd) {
        progressDialogUtil.cancel();
        // Names are limited to 10 characters.
        new InputDialog(mActivity).setMaxLength(10)
                .setDialogTitle(mActivity.getResources().getString(R.string.public_card_add_method_change_card_name))
                .setHint(mActivity.getResources().getString(R.string.public_card_add_method_change_card_name)).setSingleButton(true).setListener(new TextDialogListener() {
            @Override
            public boolean onConfirm(View v, String name) {
                if (StringUtils.isNameEmpty(name)) {
                    ToastUtils.showToast(mActivity, R.string.public_card_add_name_null);
                    // Returning false keeps the dialog open, so the user can retry after the
                    // empty-name toast.
                    return false;
                } else {
                    // A valid name is sent before the default confirm handling runs.
                    reqPwdName(doorPwd, name);
                }
                return super.onConfirm(v, name);
            }
        }).show();
    }


    private void reqPwdName(DoorPwd doorPwd, final String name) {
        PasswordParams params = new PasswordParams();
        // Only the password id and the new name are sent.
        params.setIdAndName(doorPwd.getId(), name);
        progressDialogUtil.show();
        HousekeeperApi.LockUserApi.DoorPwdApi.updateDoorPwd(params, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String message) {
                progressDialogUtil.cancel();
                ToastUtils.showToast(mActivity, message);
            }

            @Override
            public void onSuccess(Object object, int errorCode, String message) {
                progressDialogUtil.cancel();
                // The local name is set only after the server accepts it.
                doorPwd.setName(name);
                ToastUtils.showToast(mActivity, R.string.public_card_add_succeed);
                mActivity.finish();
            }
        });
    }

    public void shock() {
        // With pattern {100, 400} and repeat index 1, the device waits 100 ms, vibrates 400 ms,
        // then repeats the 400 ms on-segment. The cancel posted 400 ms later cuts this short,
        // leaving about 300 ms of vibration.
        vibrator.vibrate(pattern, 1);
        AppCache.getMainHandler().postDelayed(vibrator::cancel, 400);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects the shared BLE client whenever the screen stops, including when it only goes
        // to the background.
        BleManager.getClient().disconnect();
    }

    @Override
    protected Type5DoorPwdAddActivityBinding setViewBinding() {
        return Type5DoorPwdAddActivityBinding.inflate(getLayoutInflater());
    }

}
