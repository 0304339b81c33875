/*
 * Screen in the user editor where a fingerprint is added to the lock. A tap first checks through
 * FingerAddModel that a fingerprint slot is free, then checks Bluetooth, and then asks the model
 * to add the fingerprint using the new or old protocol, chosen by the device from DeviceCache. The
 * skip button and, during the guided setup, the back key move on to CardAddActivity with the guide
 * flag. Back is blocked while the model reports that a fingerprint is being collected. shock gives
 * short vibration feedback, and onStop drops the Bluetooth link when the skip button is hidden.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardAddActivity;

/**
 * @ClassName: FingerAddActivity
 * @Description: 编辑用户-添加指纹
 */
public class FingerAddActivity extends BaseAntsGPActivity<Type5FingerprintAddActivityBinding> {

    public static final String KEY_IS_ADD_GUIDE = "key_is_add_guide";
    public static final String KEY_IS_ALARM = "key_is_alarm";

    private FingerAddModel mFingerAddModel;
    private Vibrator vibrator;
    public LockDevice mLockDevice;
    /**
     * Vibration pattern: 100 ms of waiting, then 400 ms of vibration.
     */
    private long[] pattern = {100, 400};

    public void addFingerClick(View view) {
        if (!mFingerAddModel.checkFingerUsed()) {
            AlertDialog2.create(mActivity)
                    .setSingleButton(true)
                    .setMessage(mActivity.getString(R.string.public_fingerprint_count_full))
                    .show();
            return;
        }
        BleCheckDialog.checkBleThen(this, () -> {

            // mLockDevice and mFingerAddModel are set in initView, so this path needs initView to
            // have run first.
            if (mLockDevice.isNewProtocol()) {
                mFingerAddModel.addFingerprintNewProtocol();
            } else {
                mFingerAddModel.addFingerprint();
            }
        });

    }


    @Override
    protected void initListener() {
        mDataBinding.toolbarSkip.setOnClickListener(v -> {
            Intent i = new Intent(FingerAddActivity.this, CardAddActivity.class);
            i.putExtra(KEY_IS_ADD_GUIDE, true);
            startActivity(i);
            // This screen is finished here so it is not left on the back stack behind the card
            // step.
            finish();
        });
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mFingerAddModel = new FingerAddModel(this);
        mLockDevice = DeviceCache.getSettingDevice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the screen stays open until collection
            // ends.
            if (mFingerAddModel.isInCollection) {
                new AlertDialog2(this)
                        .setMessage(getResources().getString(R.string.public_fingerprint_being_collected))
                        .setSingleButton(true)
                        .show();
                return true;
            } else if (mFingerAddModel.isAddGuide) {
                // Unlike the skip button, this opens the card step without finishing this screen.
                Intent i = new Intent(FingerAddActivity.this, CardAddActivity.class);
                i.putExtra(KEY_IS_ADD_GUIDE, true);
                startActivity(i);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The Bluetooth link is dropped only when the skip button is hidden; while it is visible,
        // the connection is kept.
        if (mDataBinding.toolbarSkip.getVisibility() == View.GONE) {
            BleManager.getClient().disconnect();
        }
    }

    public void shock() {
        // Repeat index 1 loops back to the 400 ms vibration step. The delayed cancel at 400 ms
        // stops it after about 300 ms of vibration, following the first 100 ms wait.
        vibrator.vibrate(pattern, 1);
        AppCache.getMainHandler().postDelayed(() -> vibrator.cancel(), 400);
    }

    @Override
    protected Type5FingerprintAddActivityBinding setViewBinding() {
        return Type5FingerprintAddActivityBinding.inflate(getLayoutInflater());
    }
}
