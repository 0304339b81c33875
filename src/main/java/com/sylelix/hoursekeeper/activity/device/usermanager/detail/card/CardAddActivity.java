/*
 * Collects a new door card for the lock held by DeviceHolder, with CardAddHelper doing the
 * collection and exposing its progress through isCollecting and isRemoving. addDoorCardClick asks
 * the helper whether the device is ready, confirms with the user, then starts new- or old-protocol
 * collection depending on the LockDevice. While a card is being collected the back key is
 * swallowed and a notice is shown; while removing, back instead drops the BLE connection. initData
 * must run before any key or click handling, because helper, vibrator and lockDevice are first
 * assigned there.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.card;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.password.LockTempPassActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import ble.BleConnectionManager;
import handler.MainHandler;

import databinding.CardAddBinding;

/**
 * 添加门卡
 */
public class CardAddActivity extends BaseAntsGPActivity<CardAddBinding> {

    public static final String IS_ADD_GUIDE_KEY = "key_is_add_guide";
    public LockDevice lockDevice;
    private Vibrator vibrator;
    private CardAddHelper helper;
    /**
     * Timings in milliseconds: a 100 ms pause, then 400 ms of vibration.
     */
    private long[] vibratePattern = new long[]{100, 400};

    @Override
    protected CardAddBinding createBinding() {
        return CardAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.tempPassButton.setOnClickListener(this::onTempPassClick);
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        helper = new CardAddHelper(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        lockDevice = DeviceHolder.getLockDevice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true in both branches keeps the screen open; only when neither flag is set
            // does back reach the default handling.
            if (helper.isCollecting) {
                new AlertDialogBuilder(this)
                        .setMessage(getResources().getString(R.string.public_card_being_collected))
                        .setSingleButton(true)
                        .show();
                return true;
            } else if (helper.isRemoving) {
                BleConnectionManager.getInstance().disconnect();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void vibrateThenCancel() {
        // Repeat index 1 makes the pattern loop instead of stopping on its own, so the posted
        // cancel is what ends it: 100 ms delay plus cancel at 400 ms leaves about 300 ms of
        // buzzing.
        vibrator.vibrate(vibratePattern, 1);
        MainHandler.get().postDelayed(vibrator::cancel, 400);
    }

    /**
     * Switches to the temporary password flow with a guide flag and finishes, so back from there
     * does not return to card collection.
     */
    private void onTempPassClick(View view) {
        Intent intent = new Intent(context, LockTempPassActivity.class);
        intent.putExtra("key_is_add_guide_", true);
        startActivity(intent);
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    public void addDoorCardClick(View view) {
        // When the device is not ready nothing is started; the helper supplies the message
        // explaining why.
        if (helper.isDeviceReady()) {
            ConfirmDialog.confirm(this, () -> {
                startCardCollection();
            });
        } else {
            AlertDialogBuilder.with(context)
                    .setSingleButton(true)
                    .setMessage(helper.getNotReadyMessage())
                    .show();
        }
    }

    private void startCardCollection() {
        // The lock's protocol flag picks the helper entry point; both run only after the user
        // confirms.
        if (lockDevice.isNewProtocol()) {
            helper.startNewProtocolCollection();
        } else {
            helper.startOldProtocolCollection();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The BLE link is dropped on stop only while the temporary password button is hidden; when
        // it is visible the connection is left open.
        if (binding.tempPassButton.getVisibility() == View.GONE) {
            BleConnectionManager.getInstance().disconnect();
        }
    }

}
