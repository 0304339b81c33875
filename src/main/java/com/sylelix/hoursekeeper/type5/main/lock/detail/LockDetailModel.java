/*
 * Deletes a lock from the user's account, either by resetting it over Bluetooth first or by going
 * straight to the server. resetDevice asks for confirmation. A new-protocol lock then goes
 * directly to reqDestoryDevice. An older lock must first have Bluetooth checked and registration
 * tried, and reset commands are retried up to three times. removeDeviceOnServer instead asks for
 * the login password and verifies it before the same server deletion. Deletion of model 705
 * devices first unbinds the IMEI through ApiClient, then removes the device from the server,
 * clears the cached device and returns to the main screen. All steps share one loading dialog and
 * the BLE session opened in the constructor.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleDeviceRegisterBean;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.ProgressBarDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.jjhome.ApiClient;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

/**
 * Holds the delete flows for the device stored in DeviceCache at construction time. It must be
 * built with an Activity that stays alive while the dialogs and callbacks run.
 */
public class LockDetailModel {

    LoadingDialog mProgressDialogUtil;
    LockDevice mLockDevice;
    /**
     * Counts failed reset-command attempts. resetDevice sets it to zero before the first attempt,
     * and bleResetFactoryCmd gives up once it exceeds 2.
     */
    int resetCmdCounter;
    /**
     * The BLE session for this lock, looked up by its address and channel code when the model is
     * created.
     */
    BleOperations mBleLockDevice;
    Activity mActivity;
    /**
     * A non-cancellable progress dialog, created with cancel-on-touch-outside turned off.
     */
    private ProgressBarDialog mUpdateFirmwareDialog;

    /**
     * Takes the setting device and BLE session once. A device changed in DeviceCache afterwards is
     * not seen by this instance.
     */
    public LockDetailModel(Activity activity) {
        mActivity = activity;
        mProgressDialogUtil = new LoadingDialog(mActivity);
        mUpdateFirmwareDialog = new ProgressBarDialog(mActivity);
        mUpdateFirmwareDialog.setCancelable(false);
        mUpdateFirmwareDialog.setCanceledOnTouchOutside(false);
        mLockDevice = DeviceCache.getSettingDevice();
        mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    /**
     * 蓝牙删除设备
     */
    final void bleResetFactoryCmd() {
        // Each failure increments the counter and calls itself again, keeping the loading dialog
        // up. Failures 1 and 2 retry, and failure 3 shows the logout fault and cancels the dialog.
        // A success at any attempt moves on to server deletion.
        mBleLockDevice.resetDevice(new com.sylelix.ble.session.callback.ResultCallback<IncomingFrame>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                resetCmdCounter++;
                if (resetCmdCounter > 2) {
                    TipDialog.create(mActivity).showFault(R.string.public_lock_advanced_device_logout_failed);
                    mProgressDialogUtil.cancel();
                } else {
                    bleResetFactoryCmd();
                }
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                reqDestoryDevice();
            }
        });
    }

    /**
     * The server checks the login password. A wrong password shows the server's message, and
     * confirming it reopens the password dialog, so the user can retry until dismissing. Only a
     * verified password continues to deletion.
     */
    private void checkPwdAndClearConfig(String pwd) {
        HttpApi.verifyLoginPassword(pwd, new ResultCallback<Object>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                mProgressDialogUtil.cancel();
                new AlertDialog2(mActivity).setMessage(errorMsg).setListener(new FirmwareDialogListener()
                {
                    @Override
                    public boolean onConfirm(View view) {
                        showUserPasswordDialog();
                        return super.onConfirm(view);
                    }
                }).show();
            }

            @Override
            public void onStart(Request request, int id) {
                // The loading dialog appears as soon as the verification request starts.
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object response, int code, String msg) {
                reqDestoryDevice();
            }
        });
    }

    /**
     * 请求服务器删除设备数据
     */
    final void reqDestoryDevice() {
        // Callers arrive here with the loading dialog either already shown (BLE and password
        // paths) or not (new-protocol path). Cancelling and showing again leaves it visible in
        // both cases.
        mProgressDialogUtil.cancel();
        mProgressDialogUtil.show();
        // Model 705 devices must first be unbound from the external service by IMEI. If that
        // fails, an error shows and the server record is kept. Only after the unbind succeeds is
        // the device removed from the server.
        if (DeviceModels.isModel705(mLockDevice)) {
            ApiClient.unbindDevice(mActivity, mLockDevice.getImei(), new com.sylelix.jjhome.callback.ResultCallback() {
                @Override
                public void onFail(String errormsg) {
                    mProgressDialogUtil.cancel();
                    AlertDialog2 dialog = AlertDialog2.create(mActivity);
                    dialog.setSingleButton(true)
                            .setDialogTitle(mActivity.getString(R.string.public_lock_reset_sych_failed))
                            .setMessage(errormsg)
                            .show();
                }

                @Override
                public void onSuccess() {
                    HousekeeperApi.DeviceApi.removeDevice(mLockDevice.getId(), new ResultCallback<Object>() {
                        @Override
                        public void onAfter(int id) {
                            // The loading dialog is dismissed in onAfter instead of in each
                            // success and failure branch.
                            mProgressDialogUtil.cancel();
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            AlertDialog2 dialog = AlertDialog2.create(mActivity);
                            dialog.setSingleButton(true)
                                    .setDialogTitle(mActivity.getString(R.string.public_lock_reset_sych_failed))
                                    .setMessage(errorMsg)
                                    .show();
                        }

                        @Override
                        public void onSuccess(Object response, int code, String msg) {
                            ToastUtils.showToast(mActivity, R.string.public_lock_advanced_device_logout_success);
                            // After a successful removal, the cached setting device is cleared.
                            // The post carries the home pager fragment's name to any EventBus
                            // subscriber. The navigation to /app/main uses
                            // FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
                            // main activity, including this detail screen.
                            DeviceCache.clearSettingDevice();
                            TaggedValue taggedValue = new TaggedValue();
                            taggedValue.setValue((Object) "MainHomeViewpagerFragment");
                            EventBus.getDefault().post(taggedValue);
                            ARouter.getInstance().build("/app/main")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .navigation(mActivity);
                        }
                    });
                }
            });
        } else {
            // Devices other than model 705 skip the unbind step and are removed from the server
            // directly. The success handling is the same as in the 705 path.
            HousekeeperApi.DeviceApi.removeDevice(mLockDevice.getId(), new ResultCallback<Object>() {
                @Override
                public void onAfter(int id) {
                    mProgressDialogUtil.cancel();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    AlertDialog2 dialog = AlertDialog2.create(mActivity);
                    dialog.setSingleButton(true)
                            .setDialogTitle(mActivity.getString(R.string.public_lock_reset_sych_failed))
                            .setMessage(errorMsg)
                            .show();
                }

                @Override
                public void onSuccess(Object response, int code, String msg) {
                    ToastUtils.showToast(mActivity, R.string.public_lock_advanced_device_logout_success);
                    DeviceCache.clearSettingDevice();
                    TaggedValue taggedValue = new TaggedValue();
                    taggedValue.setValue((Object) "MainHomeViewpagerFragment");
                    EventBus.getDefault().post(taggedValue);
                    ARouter.getInstance().build("/app/main")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(mActivity);
                }
            });
        }
    }

    /**
     * Masked password input. Confirming sends the entered text, even if empty, to
     * checkPwdAndClearConfig. It is opened both from removeDeviceOnServer and from a failed
     * verification.
     */
    private void showUserPasswordDialog() {
        InputDialog.create(mActivity)
                .setDialogTitle(mActivity.getString(R.string.dialog_input_login_password))
                .setHint(mActivity.getString(R.string.dialog_input_login_password))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View view, String text) {
                        checkPwdAndClearConfig(text);
                        return super.onConfirm(view, text);
                    }
                }).show();
    }

    /**
     * 从服务器上删除设备
     */
    public void removeDeviceOnServer() {
        // A server-only delete path: after the user confirms and the password is verified, it
        // reaches reqDestoryDevice without sending any Bluetooth command to the lock.
        AlertDialog2.create(mActivity)
                .showConfirmMessage(mActivity.getString(R.string.public_lock_remove_alert),
                        mActivity.getString(R.string.public_lock_remove_confirm),
                        mActivity.getString(R.string.public_lock_remove_cancel), new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                showUserPasswordDialog();
                                return super.onConfirm(view);
                            }
                        });
    }

    /**
     * 锁上的数据删除之成功后删除服务器上的数据
     */
    public void resetDevice() {
        // Entry point for the reset button. After confirmation, a new-protocol lock is deleted on
        // the server alone. Older locks need Bluetooth enabled and a registration attempt first.
        AlertDialog2.create(mActivity)
                .showMessage(mActivity.getResources().getString(R.string.public_lock_advanced_logout_or_not), new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View view) {
                        if (mLockDevice.isNewProtocol()) {
                            reqDestoryDevice();
                        } else {
                            BleCheckDialog.checkBleThen(mActivity, () -> {
                                mProgressDialogUtil.show();
                                mBleLockDevice.tryRegister(new com.sylelix.ble.session.callback.ResultCallback<BleDeviceRegisterBean>() {
                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        // error category is the code without its last digit
                                        int errorType = errorCode / 10;
                                        if (errorType == -4) {
                                            TipDialog.create(mActivity).showFault(R.string.ble_connect_timeout);
                                            mProgressDialogUtil.cancel();
                                        } else if (errorType == -3) {
                                            TipDialog.create(mActivity).showFault(R.string.ble_command_error_not_connect);
                                            mProgressDialogUtil.cancel();
                                        } else {
                                            // The counter is reset before each new reset sequence,
                                            // so every sequence gets the full three attempts,
                                            // however many failures earlier runs had.
                                            resetCmdCounter = 0;
                                            bleResetFactoryCmd();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(BleDeviceRegisterBean deviceRegisterBean) {
                                        // A successful registration goes directly to server
                                        // deletion; the reset command is sent only when the
                                        // registration fails for a non-connection reason.
                                        reqDestoryDevice();
                                    }
                                });
                            });
                        }
                        return super.onConfirm(view);
                    }
                });

    }
}
