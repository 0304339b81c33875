/*
 * Runs two door-opening flows for one lock: Bluetooth through openByPhone and remote through
 * openDoorByRemote. Both first show the shared wake-up hint dialog and act only when it is
 * confirmed. If the user's remote password status is "1", the remote flow first asks for the login
 * password and checks it with HttpApi. Only after a successful check does it show the hint, and on
 * confirm it sends the request through FarOpenRequestHandler. A failed check shows the error and
 * asks again. All dialogs are built once in the constructor and reused across calls;
 * openLockDialog shows the unlocking, success and failure states.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.app.Activity;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.HintDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.OpenLockDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.far.FarOpenRequestHandler;

import okhttp3.Request;

public class OpenLookModel {

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the model. Here it is only used to clear pending messages.
     */
    private Handler mHandler = new Handler();
    private Activity activity;
    private OpenLockDialog openLockDialog;
    private LockDevice lockDevice;
    private HintDialog hintDialog;
    private LoadingDialog mProgressDialogUtil;


    public OpenLookModel(Activity activity, LockDevice lockDevice) {
        this.activity = activity;
        this.lockDevice = lockDevice;
        this.openLockDialog = new OpenLockDialog(activity);
        hintDialog = new HintDialog(activity);
        hintDialog.setIconVisible(true);
        hintDialog.setMessage(R.string.wake_up_tip);
        hintDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialogUtil = new LoadingDialog(activity);

        // Any dismissal of the open dialog, from either flow, disconnects the shared Bluetooth
        // client.
        openLockDialog.setOnDismissListener(dialog -> BleManager.getClient().disconnect());

        // One remote-request handler per model, bound to this lock; the field is declared further
        // down the class.
        farOpenHandler = new FarOpenRequestHandler(lockDevice);
    }

    private void checkPwdAndClearConfig(String loginPassword) {
        // onStart shows the loading dialog, and both outcomes cancel it before showing anything
        // else.
        HttpApi.verifyLoginPassword(loginPassword, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String message) {
                mProgressDialogUtil.cancel();
                new AlertDialog2(activity).setMessage(message).setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View button) {
                        // Confirming the error reopens the password prompt, so the user can keep
                        // retrying until they cancel.
                        showUserPasswordDialog();
                        return super.onConfirm(button);
                    }
                }).show();
            }

            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object bean, int code, String message) {
                mProgressDialogUtil.cancel();
                // The listener is replaced on the shared hint dialog, so the next confirm starts
                // the remote open, not a Bluetooth open.
                hintDialog.show();
                hintDialog.setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View button) {
                        onOpenRemote();
                        return super.onConfirm(button);
                    }
                });
            }


        });
    }

    private void onOpenRemote() {
        openLockDialog.showUnlocking();
        openLockDialog.show();
        // Drops any pending messages with these two codes before a new request starts.
        mHandler.removeMessages(4097);
        mHandler.removeMessages(4098);
        if (farOpenHandler != null) {
            // A new result callback is set before every request and replaces the one from the
            // previous attempt.
            farOpenHandler.setRequestCallback(new FarOpenRequestHandler.FarRequestResult() {
                @Override
                public void onFarRequestSuccess() {
                    openLockDialog.showSuccess();
                    ToastUtils.show(activity, R.string.public_remote_send_success);
                }

                @Override
                public void onFarRequestFailed(int errorCode, String message) {
                    // 门锁需要唤醒
                    if (errorCode == 20423) {
                        // Both buttons only dismiss the open dialog, and that dismissal also
                        // disconnects Bluetooth through the constructor's listener.
                        AlertDialog2.create(activity).setSingleButton(true).setMessage(activity.getString(R.string.public_remote_wakeup)).setConfirmText("OK").setCancelText("Cancel").setListener(new FirmwareDialogListener() {
                            @Override
                            public void onCancel(View button) {
                                openLockDialog.dismiss();
                                super.onCancel(button);
                            }

                            @Override
                            public boolean onConfirm(View button) {
                                openLockDialog.dismiss();
                                return super.onConfirm(button);
                            }
                        }).show();
                    } else {
                        // Other errors show the server message and leave the dialog open in its
                        // failure state.
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        openLockDialog.showFailure();
                    }
                }
            }).requestRemoteOpenDoor();
        }
    }

    private void showUserPasswordDialog() {
        // The password input type masks the typed text.
        InputDialog.create(activity).setDialogTitle(activity.getString(R.string.dialog_input_login_password)).setHint(activity.getString(R.string.dialog_input_login_password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).setListener(new TextDialogListener() {
            @Override
            public boolean onConfirm(View button, String content) {
                // The entered text is sent for checking unchanged, even if it is empty.
                checkPwdAndClearConfig(content);
                return super.onConfirm(button, content);
            }
        }).show();
    }

    //藍牙開門
    public void openByPhone(com.sylelix.base.ResultCallback callBack) {
        // The caller's callback fires only after the hint is confirmed and the lock answers;
        // dismissing the hint without confirming reports nothing.
        hintDialog.show();
        hintDialog.setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View button) {
                openLockDialog.showUnlocking();
                // Operations are looked up by the lock's address and channel code.
                BleOperations bleOperations = BleClientCache.obtain(activity, lockDevice.getAddress(), lockDevice.getChannelCode());
                // New-protocol locks are opened with openLockNewProtocol, and the frame is handed
                // to the caller. Older locks are opened with openLock and the current
                // user's uid, and the caller gets null.
                if (lockDevice.isNewProtocol()) {
                    bleOperations.openLockNewProtocol(new com.sylelix.ble.session.callback.BleCallback() {
                        @Override
                        public void onSuccess(IncomingFrame incomingFrame) {
                            openLockDialog.showSuccess();
                            callBack.onSuccess(incomingFrame);
                            // Only this new-protocol success path disconnects at once; the older
                            // path keeps the link until the open dialog is dismissed.
                            BleManager.getClient().disconnect();
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {

                            // Codes 1 to 4 are replaced with localized messages; any other code
                            // passes the lock's own message through.
                            if (resultCode == 1) {
                                callBack.onFailed(resultCode, activity.getString(R.string.command_verification_error));
                            } else if (resultCode == 2) {
                                callBack.onFailed(resultCode, activity.getString(R.string.lock_is_busy));
                            } else if (resultCode == 3) {
                                callBack.onFailed(resultCode, activity.getString(R.string.invalid_duplicate_instruction));
                            } else if (resultCode == 4) {
                                callBack.onFailed(resultCode, activity.getString(R.string.please_exit_setup_mode_and_try_again));
                            } else {
                                callBack.onFailed(resultCode, message);
                            }
                            // The failure state is shown after the caller has been notified.
                            openLockDialog.showFailure();
                        }
                    });
                } else {
                    bleOperations.openLock(AntsApplication.getUserInfo().getUid(), new com.sylelix.ble.session.callback.BleCallback() {

                        @Override
                        public void onSuccess(IncomingFrame incomingFrame) {
                            openLockDialog.showSuccess();
                            // The older protocol passes null to the caller, not the incoming
                            // frame.
                            callBack.onSuccess(null);
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            // For -41 the message goes into a dialog, and the caller hears of the
                            // failure only after the user presses a button. Either button then
                            // dismisses the open dialog and reports the failure.
                            if (resultCode == -41) {
                                AlertDialog2.create(activity).setSingleButton(true).setMessage(message).setConfirmText("OK").setCancelText("Cancel").setListener(new FirmwareDialogListener() {
                                    @Override
                                    public void onCancel(View button) {
                                        openLockDialog.dismiss();

                                        callBack.onFailed(resultCode, message);
                                        super.onCancel(button);
                                    }

                                    @Override
                                    public boolean onConfirm(View button) {
                                        openLockDialog.dismiss();

                                        callBack.onFailed(resultCode, message);
                                        return super.onConfirm(button);
                                    }
                                }).show();
                            } else {
                                callBack.onFailed(resultCode, message);
                                openLockDialog.showFailure();
                            }
                        }
                    });

                }

                return super.onConfirm(button);
            }
        });
    }

    private FarOpenRequestHandler farOpenHandler;

    //遠程開門
    public void openDoorByRemote() {
        // Comparing from the literal also handles a null status, which takes the no-password
        // branch.
        if ("1".equals(AntsApplication.getUserInfo().getRemotePasswordStatus())) {
            showUserPasswordDialog();
            // In this branch the hint dialog appears only after the password check succeeds, from
            // checkPwdAndClearConfig.
            return;
        } else {

            hintDialog.show();
            hintDialog.setListener(new FirmwareDialogListener() {
                @Override
                public boolean onConfirm(View button) {
                    onOpenRemote();
                    return super.onConfirm(button);
                }
            });
        }

    }

}
