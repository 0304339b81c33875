/*
 * Runs the screen where a door card is enrolled on the current lock and hands the enrolment work
 * to a CardAddModel. The model is built in initView and reads and changes this screen's views and
 * its public shock method. A tap first checks the model's allow flag, then checks Bluetooth, then
 * starts the old-protocol or new-protocol flow. The back key is held back while a card is being
 * collected. In guide mode the back key drops the Bluetooth link instead of closing the screen.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockTempPassActivity;

public class CardAddActivity extends BaseAntsGPActivity<Type5CardAddActivityBinding> {

    public static final String KEY_IS_ADD_GUIDE = "key_is_add_guide";


    private CardAddModel cardAddModel;
    private Vibrator vibrator;
    /**
     * Vibration pattern in milliseconds, read in off, on order: wait 100, then vibrate 400.
     */
    private long[] pattern = new long[]{100, 400};
    public LockDevice mLockDevice;

    /**
     * Repeat index 1 would loop the 400 ms step forever, so a cancel posted after 400 ms stops it:
     * about 100 ms of silence, then about 300 ms of buzz.
     */
    public void shock() {
        vibrator.vibrate(pattern, 1);

        AppCache.getMainHandler().postDelayed(() -> vibrator.cancel(), 400);
    }

    @Override
    protected void initListener() {
        mDataBinding.toolbarSkip.setOnClickListener(view1 -> {
            //跳到添加分享密码页面
            Intent intent = new Intent(mActivity, LockTempPassActivity.class);
            // Marks the next screen as part of the guide, then closes this screen so back does not
            // return to card enrolment.
            intent.putExtra("key_is_add_guide_", true);
            startActivity(intent);
            finish();
        });
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        cardAddModel = new CardAddModel(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        mLockDevice = DeviceCache.getSettingDevice();
    }

    public void addDoorCardClick(View view) {
        // The flag is false only after the server's usage check has failed, and the error text
        // comes from that failure.
        if (!cardAddModel.checkFingerUsed()) {
            AlertDialog2.create(mActivity).setSingleButton(true).setMessage(cardAddModel.getErrorMsg()).show();
            return;
        }

        // The lock choice is made inside the callback, after the Bluetooth check has passed.
        BleCheckDialog.checkBleThen(this, () -> {
            if (mLockDevice.isNewProtocol()) {
                cardAddModel.addCardNew();
            } else {
                cardAddModel.addCard();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //收集过程中禁止用户按back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the activity stays open while collection
            // is under way.
            if (cardAddModel.isInCollection) {
                new AlertDialog2(this).setMessage(getResources().getString(R.string.public_card_being_collected)).setSingleButton(true).show();
                return true;
            } else if (cardAddModel.isAddGuide) {
                //退出设备连接
                BleManager.getClient().disconnect();
                // In guide mode back only drops the lock connection and the screen stays open.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The skip button is gone outside guide mode and during collection, and in those cases
        // leaving the screen also drops the lock connection.
        if (mDataBinding.toolbarSkip.getVisibility() == View.GONE) {
            BleManager.getClient().disconnect();
        }
    }

    @Override
    protected Type5CardAddActivityBinding setViewBinding() {
        return Type5CardAddActivityBinding.inflate(getLayoutInflater());
    }
}
