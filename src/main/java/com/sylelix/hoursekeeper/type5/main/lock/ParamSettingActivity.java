package com.sylelix.hoursekeeper.type5.main.lock;

import android.view.View;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5ParamSettingActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockPassChangeActivity;

import okhttp3.Request;

/**
 * Parameter settings of a new-protocol lock (SettingActivity shows the entry only for those). A
 * new-protocol lock takes its settings from the server over NB, so the intrusion and fire alarm
 * switches are saved on the server only, the same way AlarmSettingActivity does it for these
 * locks. The lock data the app keeps has no pry-alarm or volume value and no call writes them,
 * so those two rows stay hidden.
 */
public class ParamSettingActivity extends BaseAntsGPActivity<Type5ParamSettingActivityBinding> {
    private LockDevice mLockDevice;
    private LoadingDialog mProgressDialogUtil;

    @Override
    protected Type5ParamSettingActivityBinding setViewBinding() {
        return Type5ParamSettingActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        mProgressDialogUtil = new LoadingDialog(this);
        // mLockDevice is used without null checks throughout, so a setting device must be cached
        // before this screen opens.
        mLockDevice = DeviceCache.getSettingDevice();
        mDataBinding.pryAlarm.setVisibility(View.GONE);
        mDataBinding.llLoudness.setVisibility(View.GONE);
        updateUI();
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        mDataBinding.openInvadeAlarm.setOnCheckedChangeListener((button, isChecked) ->
                saveAlarmOptions(isChecked, mLockDevice.isFireAlarm()));
        mDataBinding.openFireAlarmSetting.setOnCheckedChangeListener((button, isChecked) ->
                saveAlarmOptions(mLockDevice.isAlarmEnable().booleanValue(), isChecked));
        mDataBinding.changeLockAdminPwd.setOnClickListener(v -> startActivity(LockPassChangeActivity.class));
        mDataBinding.refreshConfig.setOnClickListener(v -> refreshConfig());
    }

    /**
     * Redraws the switches from mLockDevice without firing their listeners.
     */
    private void updateUI() {
        // The NoEvent setters keep a redraw from firing the listeners and sending another save.
        mDataBinding.openInvadeAlarm.setCheckedImmediatelyNoEvent(mLockDevice.isAlarmEnable().booleanValue());
        mDataBinding.openFireAlarmSetting.setCheckedImmediatelyNoEvent(mLockDevice.isFireAlarm());
    }

    /**
     * Both flags are always sent together; the local copy changes only on success, and a failure
     * puts the switches back.
     */
    private void saveAlarmOptions(final boolean alarmEnable, final boolean fireAlarm) {
        HousekeeperApi.LockDeviceApi.updateDeviceOptions(mLockDevice.getId(), alarmEnable, fireAlarm, new ResultCallback<Object>() {
            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onAfter(int id) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(Object data, int code, String msg) {
                mLockDevice.setAlarmEnable(Boolean.valueOf(alarmEnable));
                mLockDevice.setFireAlarm(fireAlarm);
                ToastUtils.show(mActivity, getString(R.string.common_oper_success));
                updateUI();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(mActivity, msg);
                // mLockDevice is unchanged on failure, so this puts the tapped switch back to its
                // saved position.
                updateUI();
            }
        });
    }

    /**
     * Reloads the lock from the server and shows its current settings.
     */
    private void refreshConfig() {
        HousekeeperApi.DeviceApi.getLockDevice(mLockDevice.getId(), new ResultCallback<LockDevice>() {
            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onAfter(int id) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(LockDevice device, int code, String msg) {
                if (device == null) {
                    return;
                }
                // Only the two alarm flags are copied into the local device; its other fields stay
                // as they were.
                mLockDevice.setAlarmEnable(device.isAlarmEnable());
                mLockDevice.setFireAlarm(device.isFireAlarm());
                updateUI();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the switches keep showing the previous values.
                ToastUtils.show(mActivity, msg);
            }
        });
    }
}
