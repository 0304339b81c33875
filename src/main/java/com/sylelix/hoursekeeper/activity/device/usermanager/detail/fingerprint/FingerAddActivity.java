/*
 * Walks the user through enrolling a fingerprint on the lock device held in DeviceHolder. A tap on
 * the add button first asks FingerHelper whether the lock has room. If it does, a confirmation
 * dialog appears, and its callback starts collection through the new-protocol or legacy routine,
 * chosen by the device. FingerHelper's isCollecting and isGuideShown flags decide what the
 * hardware back key does. startVibrate gives a short timed buzz. When the activity stops after the
 * add button has been hidden, the BLE connection is released.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.card.CardAddActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import binding.ActivityFingerAddBinding;
import ble.BleConnectionManager;
import handler.MainHandler;

/**
 * 添加指纹
 */
public class FingerAddActivity extends BaseAntsGPActivity<ActivityFingerAddBinding> {

    public static final String KEY_IS_ALARM = "key_is_alarm";
    public static final String KEY_IS_ADD_GUIDE = "key_is_add_guide";
    private FingerHelper fingerHelper;
    public LockDevice lockDevice;

    //震动相关
    private Vibrator vibrator;
    /**
     * Vibrator pattern: wait 100 ms, then vibrate 400 ms; with repeat index 1 the 400 ms entry
     * loops until cancelled.
     */
    private long[] vibratePattern = {100, 400};


    @Override
    protected ActivityFingerAddBinding createBinding() {
        return ActivityFingerAddBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void initData() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        fingerHelper = new FingerHelper(this);
        lockDevice = DeviceHolder.getLockDevice();
    }

    @Override
    protected void initListeners() {
        ((ActivityFingerAddBinding) binding).addFingerButton.setOnClickListener(this::addFingerClick);

        ((ActivityFingerAddBinding) binding).titleBar.setBackClickListener(this::onBackClick);
    }

    /**
     * 添加指纹的点击事件，开始添加指纹
     */
    public void addFingerClick(View view) {
        // If the lock has no free fingerprint slot, a one-button alert is shown instead of the
        // confirmation, and collection never starts.
        if (!fingerHelper.hasCapacity()) {
            AlertDialogBuilder.create(context).setSingleButton(true)
                .setMessage(context.getString(R.string.public_fingerprint_count_full)).show();
            return;
        }

        ConfirmDialog.show(this, this::startCollecting);
    }

    /**
     * 开始录入指纹
     */
    private void startCollecting() {
        // The protocol flag of the device read in initData picks which FingerHelper routine drives
        // enrollment.
        if (lockDevice.isNewProtocol()) {
            fingerHelper.startNewProtocolCollection();
        } else {
            fingerHelper.startLegacyCollection();
        }
    }


    /**
     * Opens card enrollment in guide mode and finishes this screen, so back does not return here.
     */
    private void openCardAdd(View view) {
        Intent intent = new Intent(this, CardAddActivity.class);
        intent.putExtra(KEY_IS_ADD_GUIDE, true);
        startActivity(intent);
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void cancelVibration() {
        vibrator.cancel();
    }

    /**
     * 开始震动
     */
    public void startVibrate() {
        // With the 100/400 pattern and repeat index 1, the motor waits 100 ms and then stays on.
        // The cancel posted at 400 ms stops it, so each call gives roughly 300 ms of vibration.
        vibrator.vibrate(vibratePattern, 1);
        MainHandler.get().postDelayed(() -> cancelVibration(), 400);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a fingerprint is being collected, the back key only shows a warning and is
            // consumed, so the activity stays open.
            if (fingerHelper.isCollecting) {
                new AlertDialogBuilder(this).setMessage(getResources().getString(R.string.public_fingerprint_being_collected))
                    .setSingleButton(true).show();
                return true;
            } else if (fingerHelper.isGuideShown) {
                Intent intent = new Intent(this, CardAddActivity.class);
                intent.putExtra(KEY_IS_ADD_GUIDE, true);
                startActivity(intent);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The BLE connection is released only when the add button is GONE; while the button is
        // visible it is left untouched on stop.
        if (((ActivityFingerAddBinding) binding).addFingerButton.getVisibility() == View.GONE)
            BleConnectionManager.getInstance().release();
    }
}
