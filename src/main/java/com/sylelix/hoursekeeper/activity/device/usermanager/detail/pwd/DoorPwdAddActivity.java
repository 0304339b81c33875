/*
 * Holds the naming and Bluetooth-link steps for a door-lock password. initData reads the current
 * lock device and lock user from DeviceHolder, creates the loading dialog, and builds a BLE device
 * from the lock's address and channel code. showNameDialog asks for a name, and renamePwd sends it
 * to the server and closes the screen once the server accepts it. connectionCheckTask polls the
 * BLE connection state once a second, and onStop drops the connection.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.pwd;

import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.InputDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import callback.HttpCallback;
import ble.BleConnectionManager;
import common.HandlerUtils;
import factory.BleDeviceFactory;
import listener.InputDialogCallback;

import databinding.ActivityDoorPwdAddBinding;
import params.RequestParams;

/**
 * 门锁密码添加
 */
public class DoorPwdAddActivity extends BaseAntsGPActivity<ActivityDoorPwdAddBinding> {
    /**
     * 震动轮训
     */
    private long[] vibratePattern = {100L, 400L};
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity; connectionCheckTask reposts itself through it.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only in initData, so vibrateFeedback must not run before initData.
     */
    private Vibrator vibrator;
    private BleLockDevice bleDevice;

    public LockDevice lockDevice;

    private LoadingDialog loadingDialog;

    private int index;
    private LockUser lockUser;

    /**
     * 密码命名对话框
     *
     * @param doorPwd
     */
    private void showNameDialog(DoorPwd doorPwd) {
        // Any spinner left from the previous step is closed before the prompt opens; names are
        // capped at 10 characters.
        loadingDialog.cancel();
        new InputDialog(context).setMaxLength(10)
                .setHint(context.getResources().getString(R.string.public_card_add_method_change_card_name))
                .setTitle(context.getResources().getString(R.string.public_card_add_method_change_card_name))
                .setCancelable(true).setCallback(new InputDialogCallback() {
                    @Override
                    public boolean onConfirm(View dialog, String hint) {
                        // An empty name shows a toast and returns false instead of calling super,
                        // so no rename request is sent.
                        if (StringUtils.isEmpty(hint)) {
                            ToastUtils.show(context, R.string.public_card_add_name_null);
                            return false;
                        } else {
                            // renamePwd is called before super.onConfirm, so the request is
                            // already under way when the dialog's default confirm handling runs.
                            renamePwd(doorPwd, hint);
                        }
                        return super.onConfirm(dialog, hint);
                    }
                }).show();
    }

    /**
     * 点击了返回键
     *
     * @param v
     */
    private void onBackClicked(View v) {
        finish();
    }


    /**
     * 连接检测任务
     */
    private Runnable connectionCheckTask = new Runnable() {
        @Override
        public void run() {
            // While the manager still reports a connection in progress, the task checks again
            // after a second. The first time it does not, the spinner closes, a connect-error
            // alert appears, and the task stops reposting.
            if (!BleConnectionManager.getInstance().isConnecting()) {
                loadingDialog.cancel();
                new AlertDialogBuilder(context).setCancelable(true)
                        .setMessage(context.getResources().getString(R.string.ble_connect_error)).show();
            } else {
                handler.postDelayed(connectionCheckTask, 1000L);
            }
        }
    };


    /**
     * 修改密码名称
     *
     * @param doorPwd
     * @param hint
     */
    private void renamePwd(DoorPwd doorPwd, String hint) {
        RequestParams params = new RequestParams();
        // The request carries only the password's id and the typed name.
        params.putIdAndName(doorPwd.getId(), hint);
        loadingDialog.show();
        AlarmApiHolder.userApi.pwdApi.update(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data, int sid, String msg) {
                loadingDialog.cancel();
                // The local DoorPwd is renamed only after the server accepts the change; on error
                // it keeps its old name and the server's message is shown.
                doorPwd.setName(hint);
                ToastUtils.show(context, R.string.public_card_add_succeed);
                context.finish();
            }

            @Override
            public void onError(int sid, String msg) {
                loadingDialog.cancel();
                ToastUtils.show(context, msg);
            }
        });
    }


    @Override
    protected ActivityDoorPwdAddBinding createBinding() {
        return ActivityDoorPwdAddBinding.inflate(getLayoutInflater());
    }

    public void vibrateFeedback() {
        // Repeat index 1 loops the pattern from its second entry, so the vibration never stops by
        // itself; the cancel posted 400 ms later ends it.
        vibrator.vibrate(vibratePattern, 1);
        HandlerUtils.getMainHandler().postDelayed(() -> {
            vibrator.cancel();
        }, 400);
    }

    @Override
    protected void initListener() {
        binding.titleBar.setBackClickListener(this::onBackClicked);
    }

    @Override
    protected void initData() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        lockDevice = DeviceHolder.getLockDevice();
        lockUser = DeviceHolder.getLockUser();
        this.loadingDialog = new LoadingDialog(this);
        // lockDevice must already be set in DeviceHolder when this screen opens, because its
        // address and channel code are read without a null check.
        bleDevice = BleDeviceFactory.create(context, lockDevice.getAddress(), lockDevice.getChannelCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including a move to the background, not only when the screen
        // finishes.
        BleConnectionManager.getInstance().disconnect();
    }

}
