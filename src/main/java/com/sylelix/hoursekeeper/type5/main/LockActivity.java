/*
 * Shows the control screen for the lock that DeviceCache holds as the setting device. It has a
 * title, action buttons that open other screens or ask the presenter to unlock by Bluetooth,
 * unlock remotely or open the camera, and a list of recent records. The presenter pushes results
 * back through the LockActivityView callbacks, which redraw the door button and backgrounds and
 * refill the record list. While the screen is resumed, a Handler polls door state and last records
 * every 5 seconds. A loading dialog stays up until both first results have arrived.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.os.Handler;
import android.view.View;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.config.AppConfig;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.FirmwareVersion;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.adapter.LastRecordAdapter;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityLockBinding;
import com.sylelix.hoursekeeper.type5.main.lock.SettingActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockRemotePassActivity;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockTempPassActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.UserManagerActivity;
import com.sylelix.hoursekeeper.type5.mvp.presenter.LockActivityPresenter;
import com.sylelix.hoursekeeper.type5.mvp.view.LockActivityView;
import com.sylelix.app.brand.AppBrand;

import java.util.ArrayList;
import java.util.List;

public class LockActivity extends BaseAntsGPActivity<Type5ActivityLockBinding> implements LockActivityView{

    private LockActivityPresenter presenter ;
    private LastRecordAdapter recordAdapter;

    /**
     * Backing list shared with recordAdapter; it is cleared and refilled in place so the adapter
     * keeps working on the same reference.
     */
    private List<Record> recordList;
    private LoadingDialog mProgressDialogUtil;

    private Handler mHandler ;

    /**
     * Each flag is set by the first result of its kind, and whichever callback sets its flag
     * second cancels the loading dialog. The dialog therefore closes only after door state and
     * records have each loaded once.
     */
    private boolean isFirstStateLoadFinish = false ;
    private boolean isFirstRecordLoadFinish = false ;

    @Override
    public void getLastRecord(List<Record> list) {
        // Replaces the contents rather than the list object, since recordAdapter was built on this
        // instance in initView.
        recordList.clear();
        recordList.addAll(list) ;
        recordAdapter.notifyDataSetChanged();
        isFirstRecordLoadFinish = true ;
        if (isFirstStateLoadFinish){
            mProgressDialogUtil.cancel();
        }
    }

    @Override
    public void init(String deviceName, boolean temporaryPwd) {
        mDataBinding.titleBar.setTitle(deviceName);
        // When the presenter reports no temporary password support, the entry is removed from the
        // layout rather than just hidden.
        mDataBinding.temporaryPasswords.setVisibility(temporaryPwd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        mDataBinding.titleBar.setBackClickListener(view -> {
            // Stops polling before finishing so no queued poll runs after finish.
            mHandler.removeCallbacks(mAutoGetStateRunnable);
            finish();
        });

        mDataBinding.temporaryPasswords.setOnClickListener(view -> {
            // Devices whose firmware major version is at least 3 go to the remote password screen,
            // older ones to the temporary password screen.
            if (FirmwareVersion.isMajorVersionAtLeast3(DeviceCache.getSettingDevice())) {
                startActivity(LockRemotePassActivity.class);
            }else {
                startActivity(LockTempPassActivity.class);
            }

        });

        mDataBinding.userManager.setOnClickListener(view -> startActivity(UserManagerActivity.class));

        mDataBinding.ivMore.setOnClickListener(view -> startActivity(SettingActivity.class));

        mDataBinding.ivOpen.setOnClickListener(view -> presenter.openDoorByBle());

        mDataBinding.unlockRemotely.setOnClickListener(view -> presenter.openDoorRemote());

        mDataBinding.openCamera.setOnClickListener(view -> presenter.openCamera() );

    }

    @Override
    protected void initView() {
        mProgressDialogUtil = new LoadingDialog(this);
        // Shown before any request starts; cancelled from getLastRecord or updateDoorState once
        // both have reported.
        mProgressDialogUtil.show();
        presenter = new LockActivityPresenter(this , this);

        recordList = new ArrayList<>();
        recordAdapter = new LastRecordAdapter(this , recordList);
        mDataBinding.lastRecordListView.setAdapter(recordAdapter);

        // init and updateBackgroundImg are also called again from onResume on every return to the
        // screen.
        presenter.init();
        presenter.updateBackgroundImg();

        mHandler = new Handler();

        // The camera action is offered only for model 705 devices.
        mDataBinding.openCamera.setVisibility(DeviceModels.isModel705(DeviceCache.getSettingDevice()) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes sure a Handler exists even if this runs before initView has created one.
        if (mHandler == null ){
            mHandler = new Handler();
        }
        mHandler.removeCallbacks(mAutoGetStateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHandler == null ){
            mHandler = new Handler();
        }
        presenter.init();
        presenter.updateBackgroundImg();
        // The first poll runs 5000 ms after resuming; the runnable reschedules itself from then
        // on.
        mHandler.postDelayed(mAutoGetStateRunnable, 5000) ;
    }

    @Override
    public void updateBackgroundImg(boolean powerLow) {

        // The LAKA brand keeps its layout's default backgrounds, so low-power recoloring is
        // skipped.
        if (GlobalApplication.getInstance().getAppType() == AppBrand.LAKA.getIndex())
            return;
        mDataBinding.batteryBackground.setBackgroundResource(powerLow ? R.mipmap.back_red : R.mipmap.back_blue);
        mDataBinding.ivOpen.setBackgroundResource(powerLow ? R.mipmap.unlock_battery_low : R.mipmap.unlock_battery_enough);
        mDataBinding.bottomBackground.setBackgroundResource(powerLow ? R.mipmap.public_lock_bottom_red : R.mipmap.public_lock_bottom);
        mDataBinding.userManager.setBackgroundResource(powerLow ? R.mipmap.public_text_background_red : R.mipmap.public_text_background );
        mDataBinding.temporaryPasswords.setBackgroundResource(powerLow ? R.mipmap.public_text_background_red : R.mipmap.public_text_background );
        mDataBinding.unlockRemotely.setBackgroundResource(powerLow ? R.mipmap.public_text_background_red : R.mipmap.public_text_background );
    }

    @Override
    protected Type5ActivityLockBinding setViewBinding() {
        return Type5ActivityLockBinding.inflate(getLayoutInflater());
    }


    private Runnable mAutoGetStateRunnable = new Runnable() {
        @Override
        public void run() {
            // When polling is globally paused, the chain ends here without rescheduling and starts
            // again only at the next onResume.
            if (AppConfig.isPollingPaused){
                mHandler.removeCallbacks(mAutoGetStateRunnable);
            }else {
                //定时轮训获取门锁状态，5秒一次
                presenter.getDoorStatus();
                presenter.getLastRecord();
                mHandler.postDelayed(mAutoGetStateRunnable, 5000) ;
            }
        }
    };

    @Override
    public void updateDoorState(boolean powerLow, int doorState) {
        // State 1 shows the lock_open text; any other value shows the Bluetooth open text.
        mDataBinding.ivOpen.setText(doorState == 1 ? R.string.lock_open : R.string.ble_open_door);
        // For LAKA the battery flag is ignored, and only the door state picks the background and
        // text color.
        if (GlobalApplication.getInstance().getAppType() == AppBrand.LAKA.getIndex()){
            if (doorState == 1){
                mDataBinding.ivOpen.setBackgroundResource(R.mipmap.unlock_success_battery_enough);
                mDataBinding.ivOpen.setTextColor(getResources().getColor(R.color.main_home_value_color));
            }else {
                //laka
                mDataBinding.ivOpen.setBackgroundResource(R.mipmap.unlock_battery_enough);
                mDataBinding.ivOpen.setTextColor(getResources().getColor(R.color.default_text_color));
            }
        }else {
            if (doorState == 1) {
                mDataBinding.ivOpen.setBackgroundResource(powerLow ? R.mipmap.unlock_success_battery_low : R.mipmap.unlock_success_battery_enough);
            } else {
                mDataBinding.ivOpen.setBackgroundResource(powerLow ? R.mipmap.unlock_battery_low : R.mipmap.unlock_battery_enough);
            }

            mDataBinding.ivOpen.setTextColor(doorState == 1 ? getResources().getColor(R.color.white) :getResources().getColor(R.color.default_text_color));
        }

        // Counterpart of the flag check in getLastRecord.
        isFirstStateLoadFinish = true ;
        if (isFirstRecordLoadFinish){
            mProgressDialogUtil.cancel();
        }

    }

}
