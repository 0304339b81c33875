/*
 * Lock device screen fed by LockPresenter through the LockView callbacks: device title, the record
 * list, battery colors and the unlock button state. Buttons either call the presenter, to unlock,
 * lock or open remotely, or open password, user-manager and settings screens. onResume loads info
 * and records, then starts a task that refreshes state and records every 5 seconds. onPause stops
 * that task. The task stops on its own once AppState.tokenExpired is set.
 */
package com.sylelix.hoursekeeper.activity.device;

import android.os.Handler;
import android.view.View;

import app.AppState;

import constant.AppType;

import contract.LockView;

import databinding.ActivityLockBinding;

import manager.LocaleManager;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.lock.SettingActivity;
import com.sylelix.hoursekeeper.activity.device.password.LockRemotePassActivity;
import com.sylelix.hoursekeeper.activity.device.password.LockTempPassActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.UserManagerActivity;
import com.sylelix.hoursekeeper.adapter.RecordAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;
import com.sylelix.hoursekeeper.library.util.PasswordUtils;
import com.sylelix.hoursekeeper.mvp.presenter.LockPresenter;

import java.util.ArrayList;
import java.util.List;

public class LockActivity extends BaseAntsGPActivity<ActivityLockBinding> implements LockView {
    private LockPresenter presenter;
    private List<Record> records;
    private RecordAdapter adapter;

    private Handler handler;
    /**
     * Reposts itself every 5000 ms, so one post from onResume keeps polling until it is removed or
     * the token expires.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (AppState.tokenExpired) {
                // Removes any pending copies as well, so polling stays stopped after the shared
                // expiry flag is set.
                handler.removeCallbacks(refreshTask);
            } else {
                presenter.refreshState();
                presenter.refreshRecords();
                handler.postDelayed(refreshTask, 5000);
            }
        }
    };

    @Override
    protected ActivityLockBinding createBinding() {
        return ActivityLockBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showDeviceInfo(String s, boolean rootAdmin) {
        binding.titleBar.setTitle(s);
        // The password button is shown only to a root admin.
        binding.passwordButton.setVisibility(rootAdmin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecords(List<Record> records) {
        // The adapter holds this same list object, so it is refilled in place rather than
        // replaced.
        this.records.clear();
        this.records.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBatteryState(boolean lowPower) {
        // For the LAKA app type the default backgrounds are kept and the low-battery red variants
        // are never applied.
        if (LocaleManager.getInstance().getCode() == AppType.LAKA.getCode()) {
            return;
        }
        binding.backView.setBackgroundResource(lowPower ? R.mipmap.back_red : R.mipmap.back_blue);
        binding.unlockButton.setBackgroundResource(lowPower ? R.mipmap.unlock_battery_low : R.mipmap.unlock_battery_enough);
        binding.bottomView.setBackgroundResource(lowPower ? R.mipmap.public_lock_bottom_red : R.mipmap.public_lock_bottom);
        binding.userManagerButton.setBackgroundResource(lowPower ? R.mipmap.public_text_background_red : R.mipmap.public_text_background);
        binding.passwordButton.setBackgroundResource(lowPower ? R.mipmap.public_text_background_red : R.mipmap.public_text_background);
        binding.lockButton.setBackgroundResource(lowPower ? R.mipmap.public_text_background_red : R.mipmap.public_text_background);
    }

    @Override
    public void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.passwordButton.setOnClickListener(this::onPasswordClick);
        binding.userManagerButton.setOnClickListener(this::onUserManagerClick);
        binding.settingButton.setOnClickListener(this::onSettingClick);
        binding.unlockButton.setOnClickListener(this::onUnlockClick);
        binding.lockButton.setOnClickListener(this::onLockClick);
        binding.openDoorButton.setOnClickListener(this::onOpenDoorClick);
    }

    private void onBackClick(View v) {
        // Removed before finishing so no refresh fires while the activity is closing.
        handler.removeCallbacks(refreshTask);
        finish();
    }

    private void onPasswordClick(View v) {
        // Devices that support remote passwords get LockRemotePassActivity; all others get
        // LockTempPassActivity.
        openActivity(
                PasswordUtils.isRemotePasswordSupported(DeviceHolder.getDevice()) ? LockRemotePassActivity.class
                        : LockTempPassActivity.class
        );
    }

    private void onUserManagerClick(View v) {
        openActivity(UserManagerActivity.class);
    }

    private void onSettingClick(View v) {
        openActivity(SettingActivity.class);
    }

    private void onUnlockClick(View v) {
        presenter.unlock();
    }

    private void onOpenDoorClick(View v) {
        presenter.remoteOpen();
    }

    private void onLockClick(View v) {
        presenter.lock();
    }

    @Override
    protected void initData() {
        // The presenter must exist before the loads below and before onResume, which calls it
        // again.
        presenter = new LockPresenter(this, this);
        records = new ArrayList<>();
        adapter = new RecordAdapter(this, records);
        binding.recordList.setAdapter(adapter);
        presenter.loadInfo();
        presenter.loadRecords();
        handler = new Handler();

        // The remote-open button is shown only when the current device supports remote opening.
        binding.openDoorButton.setVisibility(DeviceUtils.supportsRemoteOpen(DeviceHolder.getDevice())
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUnlockState(boolean isOpen, int autoOpenStatus) {
        // autoOpenStatus 1 means the lock_open label; any other value means ble_open_door.
        binding.unlockButton.setText(autoOpenStatus == 1 ? R.string.lock_open
                : R.string.ble_open_door);
        if (LocaleManager.getInstance().getCode() == AppType.LAKA.getCode()) {
            if (autoOpenStatus == 1) {
                binding.unlockButton.setBackgroundResource(R.mipmap.unlock_success_battery_enough);
                binding.unlockButton.setTextColor(getResources().getColor(R.color.main_home_value_color));
            } else {
                binding.unlockButton.setBackgroundResource(R.mipmap.unlock_battery_enough);
                binding.unlockButton.setTextColor(getResources().getColor(R.color.default_text_color));
            }
        } else {
            // Outside LAKA, isOpen picks the battery_low image variants. For example, status 1
            // with isOpen true gives unlock_success_battery_low, and white text.
            if (autoOpenStatus == 1) {
                binding.unlockButton.setBackgroundResource(isOpen ? R.mipmap.unlock_success_battery_low :
                        R.mipmap.unlock_success_battery_enough);
            } else {
                binding.unlockButton.setBackgroundResource(isOpen ? R.mipmap.unlock_battery_low : R.mipmap.unlock_battery_enough);
            }
            binding.unlockButton.setTextColor(autoOpenStatus == 1 ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.default_text_color));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Creates the handler if it is missing, so removeCallbacks below always has a handler to
        // act on.
        if (handler == null) {
            handler = new Handler();
        }
        // Stops polling while the screen is not in the foreground; onResume starts it again.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
        }
        presenter.loadInfo();
        presenter.loadRecords();
        // The first refresh runs 5 seconds after resuming, since the direct loads just above
        // already cover the initial display.
        handler.postDelayed(refreshTask, 5000);
    }
}
