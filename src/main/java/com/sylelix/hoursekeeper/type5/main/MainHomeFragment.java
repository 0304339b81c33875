/*
 * Renders one page of the home screen for a single lock, whose JSON and page position arrive as
 * fragment arguments. One routine, setDoorState, redraws battery, signal and door state from three
 * sources. These are the device at setup, DeviceEntry events on the EventBus for this device's id,
 * and a HousekeeperApi door-state request repeated every 5 seconds while the fragment is resumed.
 * Taps on the lock or its record entry store this device in DeviceCache as the setting device
 * before opening LockActivity or RecordActivity.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.ui.BaseBindingFragment;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.entity.DeviceEntry;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorStateBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5MainHomeFragmentBinding;
import com.sylelix.hoursekeeper.type5.utils.DoorStateUtil;
import com.sylelix.base.core.util.DateUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.nbtext.NbMessages;

public class MainHomeFragment extends BaseBindingFragment<Type5MainHomeFragmentBinding> {
    private LockDevice mLockDevice;

    /**
     * Holds -1 until initView reads the device's own state; events and polling then update it, and
     * setDoorState reads it.
     */
    private int doorStatus = -1;

    /**
     * Number of pages and this fragment's position, read from the arguments and drawn as dots by
     * setIndex.
     */
    private int count;
    private int index;

    private Handler mHandler;

    public static final String KEY_LAST_DEVICE_ID = "KEY_LAST_DEVICE_ID";

    private void checkUpdateTime(LockDevice lockDevice) {

        // Without an update time the stale-signal alarm stays hidden.
        if (lockDevice.getUeUpdateTime() == null) {
            mDataBinding.ivSignalAlarm.setVisibility(View.GONE);
            return;
        }

        Date now = new Date();
        long before = lockDevice.getUeUpdateTime().getTime();
        // Three days is 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int.
        if (now.getTime() - before > 3 * 24 * 60 * 60 * 1000) {
            mDataBinding.ivSignalAlarm.setVisibility(View.VISIBLE);
            String updateTime = DateUtil.formatOrNone(lockDevice.getUeUpdateTime(), "yyyy-MM-dd HH:mm:ss");

            // The alarm icon is already visible for any stale device. The toast with the formatted
            // time appears only when this device is also the setting device, and with no setting
            // device or an empty id the method returns here.
            LockDevice lockDevice1 = DeviceCache.getSettingDevice();
            if (lockDevice1 == null || StringUtils.isEmpty(lockDevice1.getId())) {
                return;
            }

            if (lockDevice.getId().equals(DeviceCache.getSettingDevice().getId())) {
                Toast.makeText(getActivity(), getString(R.string.rssi_alarm_signal, updateTime), Toast.LENGTH_LONG).show();
            }

        } else {
            mDataBinding.ivSignalAlarm.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        mDataBinding.record.setOnClickListener(v -> {
            // Each navigation tap first stores this page's device as the setting device, which
            // LockActivity reads for its firmware and model checks.
            DeviceCache.setSettingDevice(mLockDevice);
            startActivity(RecordActivity.class);
        });
        mDataBinding.lockControl.setOnClickListener(v -> {
            DeviceCache.setSettingDevice(mLockDevice);
            Intent intent = new Intent(getActivity(), LockActivity.class);
            startActivity(intent);
        });

        mDataBinding.lockImg.setOnClickListener(v -> {
            DeviceCache.setSettingDevice(mLockDevice);
            Intent intent = new Intent(getActivity(), LockActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void initView() {
        RequestOptions requestOptions = new RequestOptions().error(R.mipmap.home_lock_default);
        // Falls back to the default lock image if loading the product image fails.
        Glide.with(getContext()).load(mLockDevice.getProduct().getImageStyle1()).apply(requestOptions).into(mDataBinding.lockImg);
        setIndex(count, index);
        mDataBinding.tvModel.setText(mLockDevice.getProduct().getName());
        mDataBinding.tvModel.requestFocus();

        mDataBinding.tvTitle.setText(mLockDevice.getName());

        // Seeds doorStatus from the device before the first redraw so setDoorState picks the
        // matching door image.
        doorStatus = mLockDevice.getState();
        setDoorState(String.valueOf(mLockDevice.getBatteryLevel()), mLockDevice.getRssi());

        // Test accounts (flag 1) see IMEI and SN lines, and each line is filled only when its
        // value is non-empty.
        if (AntsApplication.getUserInfo().getIsTestAccount() == 1) {
            mDataBinding.testInfo.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(mLockDevice.getImei())) {
                mDataBinding.testImei.setText("IMEI : " + mLockDevice.getImei());
            }
            if (StringUtils.isNotEmpty(mLockDevice.getSn())) {
                mDataBinding.testSn.setText("SN : " + mLockDevice.getSn());
            }
        } else {
            mDataBinding.testInfo.setVisibility(View.GONE);
        }

        // Platform 410 devices label the signal as Wi-Fi signal.
        if (DeviceModels.isPlatform410(mLockDevice)){
            mDataBinding.tvSignal.setText(getString(R.string.wifi_signal));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives DeviceEntry events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // The device arrives as JSON under "device"; getArguments() is used without a check, so
        // the arguments must be set.
        mLockDevice = new Gson().fromJson(getArguments().getString("device"), LockDevice.class);

        count = getArguments().getInt("count");
        index = getArguments().getInt("index");
        mHandler = new Handler();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the page dots as one 30x30 px image with a 30 px left margin per page, highlighting
     * the dot at index. For example, count 3 and index 1 give plain, yellow, plain. A count of 0
     * just clears the row.
     */
    private void setIndex(int count, int index) {
        mDataBinding.llItems.removeAllViews();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getActivity());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
            lp.leftMargin = 30;
            imageView.setLayoutParams(lp);
            if (i == index) {   // 当前位置
                imageView.setImageResource(R.mipmap.public_icon_main_index_yellow);
            } else {
                imageView.setImageResource(R.mipmap.public_icon_main_index_no);
            }

            mDataBinding.llItems.addView(imageView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEntry deviceEntry) {
        // Events for other devices are ignored; a matching one refreshes state, battery, signal,
        // title and the stale-update check.
        if (deviceEntry.getDevice().getId().equals(mLockDevice.getId())) {
            doorStatus = deviceEntry.getDevice().getState();
            setDoorState(String.valueOf(deviceEntry.getDevice().getBatteryLevel()), deviceEntry.getDevice().getRssi());
            mDataBinding.tvTitle.setText(deviceEntry.getDevice().getName());

            checkUpdateTime(deviceEntry.getDevice());

            // State 3 shows a one-button prompt to check that the door is closed, once for each
            // matching event that carries it.
            if (doorStatus == 3) {
                AlertDialog2.create(getActivity())
                        .setSingleButton(true)
                        .setMessage(getString(R.string.check_whether_the_door_is_closed))
                        .show();
            }
        }
    }

    private void setDoorState(String batteryLevel, Integer rssi) {
        // A missing rssi is treated as 0, which is the not-synchronized case below.
        if (rssi == null) {
            rssi = 0;
        }

        int batteryValue = 0;
        // Null or "0" means no battery reading: the text says not synchronized and the icon is
        // hidden. batteryValue stays 0, so the low-power background is used.
        if (batteryLevel == null || "0".equals(batteryLevel)) {
            mDataBinding.tvBattery.setText(getString(R.string.not_synchronized));
            mDataBinding.ivBattery.setVisibility(View.GONE);
        } else {
            // The raw value is divided by 10 with integer division, so "850" shows as "85%"; a
            // non-numeric string throws NumberFormatException here.
            batteryValue = Integer.valueOf(batteryLevel);
            batteryLevel = batteryValue / 10 + "%";

            mDataBinding.tvBattery.setText(batteryLevel);
            mDataBinding.ivBattery.setImageResource(DoorStateUtil.getBatteryImg(batteryValue));
            mDataBinding.ivBattery.setVisibility(View.VISIBLE);
        }

        // An rssi of 0 or 99 counts as no signal reading and hides the signal icon.
        if (rssi == 0 || rssi == 99) {
            mDataBinding.ivSignal.setImageResource(DoorStateUtil.getSignalImg(rssi));
            mDataBinding.tvSignalStatus.setText(getString(R.string.not_synchronized));
            mDataBinding.ivSignal.setVisibility(View.GONE);
        } else {
            mDataBinding.ivSignal.setImageResource(DoorStateUtil.getSignalImg(rssi));
            mDataBinding.tvSignalStatus.setText(NbMessages.getSignalLevelText(getActivity(), rssi));
            mDataBinding.ivSignal.setVisibility(View.VISIBLE);
        }

        // Low power means a raw level of 200 or below, which displays as 20% or less.
        boolean isBatteryLow = batteryValue <= 200;
        mDataBinding.batteryBackground.setBackgroundResource(isBatteryLow ? R.mipmap.device_background_low_power : R.mipmap.device_background_enough_power);

        // States 1 and 3 share the opened-door image; every other state uses the closed one.
        if (doorStatus == 1) {
            mDataBinding.doorState.setBackgroundResource(isBatteryLow ? R.mipmap.unlock_success_battery_low : R.mipmap.unlock_success_battery_enough);
        } else if (doorStatus == 3) {
            mDataBinding.doorState.setBackgroundResource(isBatteryLow ? R.mipmap.unlock_success_battery_low : R.mipmap.unlock_success_battery_enough);
        } else {
            mDataBinding.doorState.setBackgroundResource(isBatteryLow ? R.mipmap.unlock_battery_low : R.mipmap.unlock_battery_enough);
        }

        // Models whose name starts with KS5 use the opened/closed wording and others the
        // open/unlock wording; a missing product or model falls to the latter.
        if (mLockDevice.getProduct() != null && StringUtils.isNotEmpty(mLockDevice.getProduct().getModel())
                && mLockDevice.getProduct().getModel().startsWith("KS5")) {
            mDataBinding.doorState.setText((doorStatus == 1 || doorStatus == 3) ? R.string.lock_opened : R.string.lock_closed);
        } else {
            mDataBinding.doorState.setText((doorStatus == 1 || doorStatus == 3) ? R.string.lock_open : R.string.unlock);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused and starts again 5000 ms after each onResume.
        mHandler.removeCallbacks(mAutoGetStateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mAutoGetStateRunnable, 5000) ;
    }

    private final Runnable mAutoGetStateRunnable = new Runnable() {
        @Override
        public void run() {
            //定时轮训获取门锁状态，5秒一次
            getDoorStatus();
            mHandler.postDelayed(mAutoGetStateRunnable, 5000) ;
        }
    };

    private void getDoorStatus() {
        // Nothing can be queried without a device id.
        if (mLockDevice == null || mLockDevice.getId() == null) {
            return;
        }
        HousekeeperApi.LockDeviceApi.getDoorState(mLockDevice.getId(), new ResultCallback<DoorStateBean>() {
            @Override
            public void onSuccess(DoorStateBean data, int code, String msg) {
                // Exceptions while applying the response, such as a null body or a non-numeric
                // battery level, are logged instead of propagating.
                try {
                    doorStatus = data.getState();
                    setDoorState(data.getBatteryLevel(), data.getRssi());
                } catch (Exception e) {
                    Log.d("MainHomeViewPager", e.getMessage());
                }
            }

            // A failure leaves the last shown state in place; the next poll is already scheduled
            // by the runnable whatever the result.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected Type5MainHomeFragmentBinding setViewBinding() {
        return Type5MainHomeFragmentBinding.inflate(getLayoutInflater());
    }

}
