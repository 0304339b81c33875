/*
 * Checks the server for newer lock firmware, fetches the binary when no saved copy exists, and
 * runs the BLE upgrade while showing progress in dialogs. checkDeviceUpgrade fetches a
 * LockFirmware, stores it in mLockFirmware and compares versions with isLastestVersion. If a path
 * is saved under "new_device_bin_path" plus the version code, it goes straight to the upgrade
 * confirm dialog; otherwise download fetches the file, saves that path and shows the same dialog.
 * Confirming calls upgradeDevice, which hands the file to BleOperations with bleUpdateCallback.
 * That callback drives mUpdateFirmwareDialog, keeps the DFU controller for the cancel button and
 * reports the installed version to the server.
 */
package com.sylelix.hoursekeeper.type5.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.DfuCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.ProgressBarDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.widget.UpdateDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockFirmware;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.network_request.listener.DownloadListener;
import com.sylelix.network_request.download.FileDownloader;

import java.io.File;

import no.nordicsemi.android.dfu.DfuServiceController;

/**
 * Holds one lock's BLE session and dialogs; an instance is built for an Activity and a LockDevice
 * and reused across checks, downloads and upgrades.
 */
public class LockVersionUpdateUtil {

    /**
     * Shows download progress; download scales its bar to 1000 steps.
     */
    ProgressBarDialog mProgressBarDialog;

    /**
     * A single confirm dialog, reused for both a saved file and a freshly downloaded one; its
     * checkbox chooses compatibility mode and is shown only for locks not on the new protocol.
     */
    UpdateDialog mUpdateAlertDialog;

    /**
     * Upgrade progress dialog; the constructor makes it non-cancellable, so it stays open until a
     * callback dismisses it.
     */
    private ProgressBarDialog mUpdateFirmwareDialog;

    private BleOperations mBleLockDevice;

    LockDevice mLockDevice;

    Activity mActivity;

    /**
     * Set by checkDeviceUpgrade before any download or upgrade is offered; onDfuCompleted reads
     * its version code, so it must be set before an upgrade completes.
     */
    private LockFirmware mLockFirmware;

    /**
     * Null until the upgrade callback's onStart delivers it; the cancel button does nothing while
     * it is null.
     */
    private DfuServiceController mDfuServiceController;

    public LockVersionUpdateUtil(Activity activity, LockDevice l) {
        this.mActivity = activity;
        mProgressBarDialog = new ProgressBarDialog(activity);
        mUpdateFirmwareDialog = new ProgressBarDialog(activity);
        mUpdateFirmwareDialog.setCancelable(false);
        mUpdateFirmwareDialog.setCanceledOnTouchOutside(false);

        this.mLockDevice = l;

        // Obtains the BLE session for this lock by its address and channel code; every upgrade
        // goes through it.
        mBleLockDevice = BleClientCache.obtain(this.mActivity, l.getAddress(), this.mLockDevice.getChannelCode());

        mUpdateAlertDialog = new UpdateDialog(activity);
        // This checkbox setup is only a default; each later show in download and
        // checkDeviceUpgrade sets visibility again by protocol.
        mUpdateAlertDialog.setCheckBoxVisible(true).setCheckBoxText(this.mActivity.getString(R.string.public_lock_detail_device_update_compatibility_mode));

        // Cancel aborts a running DFU and hides the buttons; closing the dialog is left to
        // onDfuAborted.
        mUpdateFirmwareDialog.dfuCancelButton.setOnClickListener(view -> {
            if (mDfuServiceController != null) {
                mDfuServiceController.abort();
                mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
                mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_cancel_upgrade_progress);
            }
        });
    }

    /**
     * Downloads the binary from the firmware URL and posts every dialog change to the UI thread
     * through runOnUiThread.
     */
    private void download(final Activity activity, LockFirmware lockFirmware) {
        FileDownloader.downloadBin(lockFirmware.getUrl(), new DownloadListener() {
            @Override
            public void onStart() {
                mActivity.runOnUiThread(() -> {
                    mProgressBarDialog.show();
                    mProgressBarDialog.progressBar.setProgress(0);
                    mProgressBarDialog.speedText.setText("");
                    mProgressBarDialog.percentText.setText("");
                    mProgressBarDialog.titleText.setText(R.string.common_download);
                    mProgressBarDialog.messageText.setText(R.string.public_lock_detail_download_package);
                    // Progress arrives as a fraction, and a max of 1000 gives tenth-of-a-percent
                    // steps.
                    mProgressBarDialog.progressBar.setMax(1000);
                });
            }

            @Override
            public void onProgress(float progress) {
                mActivity.runOnUiThread(() -> {
                    // For example, progress 0.4567 sets the bar to 456 and the text to 45.7%.
                    mProgressBarDialog.progressBar.setProgress((int) (progress * 1000));
                    mProgressBarDialog.percentText.setText(String.format("%.1f%%", progress * 100));
                });

            }

            @Override
            public void onSuccess(String path) {
                mActivity.runOnUiThread(() -> {
                    ToastUtils.show(activity, activity.getString(R.string.public_lock_detail_download_complete) + path);
                    // Saves the path keyed by version code, so a later checkDeviceUpgrade for the
                    // same version skips the download.
                    SpUtil.put(mActivity, "new_device_bin_path" + lockFirmware.getVersionCode(), path);
                    mProgressBarDialog.dismiss();
                    // New-protocol locks get a single button and no compatibility checkbox; other
                    // locks may choose compatibility mode.
                    mUpdateAlertDialog
                            .setContent(mActivity.getString(mLockDevice.isNewProtocol() ? R.string.update_new_protocol : R.string.public_lock_detail_download_upgrade_confirm))
                            .setConfirmText(activity.getString(R.string.common_upgrade))
                            .setCheckBoxVisible(!mLockDevice.isNewProtocol())
                            .setSingleButton(mLockDevice.isNewProtocol())
                            .setCheckBoxText(mActivity.getString(R.string.public_lock_detail_device_update_compatibility_mode))
                            .setListener(new FirmwareDialogListener() {
                                @Override
                                public boolean onConfirm(View v) {
                                    // A missing byte count is passed as 0.
                                    upgradeDevice(path, mUpdateAlertDialog.getCheckBox().isChecked(), lockFirmware.getVersionCode(), lockFirmware.getByteNum() == null ? 0 : lockFirmware.getByteNum());
                                    return true;
                                }
                            })
                            .show();
                });
            }

            @Override
            public void onFail(String errorInfo) {
                mActivity.runOnUiThread(() -> {
                    // No path is saved on failure; only the dialog is closed and the error shown.
                    mProgressBarDialog.dismiss();
                    ToastUtils.show(mActivity, errorInfo);
                });
            }
        });
    }

    //版本号可带 V 或 A 前缀，前三位不同时视为非最新版本
    public static boolean isLastestVersion(String current, String last) {
        // Returns true when current counts as the latest. The first three characters, after a V or
        // A prefix is dropped, must match, and current must then compare lexicographically at or
        // above last. For example, V1.2.3 against V1.2.4 gives 1.2 on both sides, and 1.2.3 sorts
        // below 1.2.4, so the result is false and an update is offered. Differing first three
        // characters give false. Any exception, such as a null or a string shorter than three
        // characters, gives true and no update.
        try {
            // The prefix is stripped only when both strings have one; otherwise both are compared
            // as given.
            if ((current.startsWith("V") || current.startsWith("A")) && (last.startsWith("V") || last.startsWith("A"))) {
                current = current.substring(1);
                last = last.substring(1);
            }
            if (current.substring(0, 3).equals(last.substring(0, 3))) {//同一主板不同固件版本比较
                //如果当前版本大于等于最新版本返回true
                return current.compareTo(last) >= 0;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Resets the upgrade dialog and starts the BLE upgrade of the file at path; versionCode and
     * byteNum are passed through to upgradeFirmware together with the protocol flag.
     */
    final void upgradeDevice(final String path, boolean compatibilityMode, String versionCode, int byteNum) {
        mUpdateFirmwareDialog.show();
        mUpdateFirmwareDialog.progressBar.setProgress(0);
        mUpdateFirmwareDialog.speedText.setText("");
        mUpdateFirmwareDialog.percentText.setText("");
        mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_being_executed);
        if (compatibilityMode) {
            mUpdateFirmwareDialog.titleText.setText(R.string.public_lock_detail_device_upgrade_compatibility_mode);
        } else {
            mUpdateFirmwareDialog.titleText.setText(R.string.common_upgrade);
        }

        // New-protocol upgrades close the progress dialog at once, so their progress is not shown
        // here; their success arrives through onSuccessNewProtocol.
        if (mLockDevice.isNewProtocol()) {
            mUpdateFirmwareDialog.dismiss();
        }

        // Uses the application instance as context, not the activity.
        mBleLockDevice.upgradeFirmware(GlobalApplication.getInstance(), path, compatibilityMode, bleUpdateCallback, mLockDevice.isNewProtocol(), versionCode, byteNum);
    }

    /**
     * Receives upgrade events and mirrors them in mUpdateFirmwareDialog; most events hide the
     * cancel buttons, and only onDfuProcessStarted makes them visible.
     */
    private final DfuCallback bleUpdateCallback = new DfuCallback() {
        @Override
        public void onSuccess(IncomingFrame incomingFrame) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_instruction_sent_successfully);
        }

        @Override
        public void onSuccessNewProtocol(String versionCode) {
            // Only reports the version to the server; upgradeDevice has already dismissed the
            // dialog on this path.
            uploadVersion(versionCode);
        }

        @Override
        public void onFailed(int msgid, String msg) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.dismiss();
            // Appends the failure text on a new line after the fixed message.
            AlertDialog2.create(mActivity)
                    .setSingleButton(true)
                    .setMessage(mActivity.getString(R.string.public_lock_detail_instruction_sent_fail) + "\n" + msg)
                    .show();
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_connected);
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_instruction_verification_equipment_success);
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_disconnect_device);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_disconnect_device_hasbeen);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            // This is the only state in which the cancel buttons show.
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent,
                                      float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.e("dfu", "onProgressChanged：" + percent + "%");
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_upgrade_equipment);
            mUpdateFirmwareDialog.progressBar.setProgress(percent);
            // Formats speed with two decimals; for example, 3.5 becomes 3.50k/s.
            mUpdateFirmwareDialog.speedText.setText(String.format("%.2fk/s", speed));
            mUpdateFirmwareDialog.percentText.setText(percent + "%");
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_pgrade_result_check);
            // The bar stays indeterminate while the result is checked; the 3000 ms task below
            // restores it.
            mUpdateFirmwareDialog.progressBar.setIndeterminate(true);
            // Reads mLockFirmware, so checkDeviceUpgrade must have set it; the version goes both
            // to the server and to the local LockDevice.
            uploadVersion(mLockFirmware.getVersionCode());

            mLockDevice.setVersion(mLockFirmware.getVersionCode());

            // Handler() binds to the calling thread's Looper; after 3000 ms it asks the BLE client
            // for a session token, closes the dialog and shows success.
            new Handler().postDelayed(() -> {
                BleManager.getClient().getSessionToken();
                mUpdateFirmwareDialog.progressBar.setIndeterminate(false);
                mUpdateFirmwareDialog.dismiss();
                TipDialog.create(mActivity).showSuccess(R.string.public_lock_detail_device_update_success);
            }, 3000);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_device_update_stop);
            // The cancel button relies on this callback to close the dialog.
            mUpdateFirmwareDialog.dismiss();
        }

        @Override
        public void onStart(DfuServiceController controller) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            // Keeps the controller so the cancel button can abort this transfer.
            mDfuServiceController = controller;
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            mUpdateFirmwareDialog.dfuButtons.setVisibility(View.GONE);
            mUpdateFirmwareDialog.messageText.setText(R.string.public_lock_detail_device_update_fail);
            mUpdateFirmwareDialog.dismiss();
            // Error code 4111 gets its own explanation; every other code gets the generic retry
            // message.
            if (4111 == error) {
                AlertDialog2.create(mActivity)
                        .setDialogTitle(mActivity.getString(R.string.public_lock_detail_device_update_fail))
                        .setMessage(mActivity.getString(R.string.public_lock_detail_device_update_fail_is_special_ble_not_checked))
                        .show();
            } else {
                AlertDialog2.create(mActivity)
                        .setDialogTitle(mActivity.getString(R.string.public_lock_detail_device_update_fail))
                        .setMessage(mActivity.getString(R.string.public_lock_detail_device_update_fail_again))
                        .show();
            }

        }
    };

    /**
     * Reports the installed version for this lock to the server; both result callbacks are empty,
     * so the outcome is not shown.
     */
    private void uploadVersion(String versionCode) {
        HousekeeperApi.LockDeviceApi.updateDeviceVersion(mLockDevice.getId(), versionCode, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

    }

    /**
     * isHand marks a user-started check. Only then do the no-update and failure cases show a
     * toast, and only then are firmware entries with force -1 still offered.
     */
    public void checkDeviceUpgrade(boolean isHand) {
        HousekeeperApi.DeviceApi.getLockFirmware(mLockDevice.getId(), new ResultCallback<LockFirmware>() {
            @Override
            public void onSuccess(LockFirmware data, int code, String msg) {
                // A null firmware means there is nothing to offer.
                if (data == null) {
                    if (isHand) {
                        Toast.makeText(mActivity, mActivity.getResources().getText(R.string.device_is_new_version), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                //新协议升级需要字节长度不为null
                if (mLockDevice.isNewProtocol() && data.getByteNum() == null) {
                    // This toast is shown even on automatic checks, before the force test.
                    Toast.makeText(mActivity, mActivity.getResources().getText(R.string.firmware_upgrade_file_length_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isHand && data.getForce() == -1) {
                    return;
                }
                mLockFirmware = data;
                // Compares the lock's current version with the offered one; isLastestVersion
                // decides by prefixes, the first three characters and exceptions.
                if (!isLastestVersion(mLockDevice.getVersion(), data.getVersionCode())) {
                    String path = SpUtil.getString(mActivity, "new_device_bin_path" + data.getVersionCode(), "");
                    // A file saved by an earlier download of this version goes straight to the
                    // confirm dialog; without it the user is asked to download.
                    if (new File(path).exists()) {
                        mUpdateAlertDialog
                                .setContent(mActivity.getString(mLockDevice.isNewProtocol() ? R.string.update_new_protocol : R.string.public_lock_detail_download_upgrade_confirm))
                                .setConfirmText(mActivity.getString(R.string.common_upgrade))
                                .setCheckBoxVisible(!mLockDevice.isNewProtocol())
                                .setSingleButton(mLockDevice.isNewProtocol())
                                .setListener(new FirmwareDialogListener() {
                                    @Override
                                    public boolean onConfirm(View v) {
                                        // upgradeDevice runs 200 ms later on the main handler,
                                        // after onConfirm has returned, and reads the checkbox at
                                        // that time.
                                        AppCache.getMainHandler().postDelayed(() ->
                                                upgradeDevice(path, mUpdateAlertDialog.getCheckBox().isChecked(), data.getVersionCode(), data.getByteNum() == null ? 0 : data.getByteNum()), 200);
                                        return super.onConfirm(v);
                                    }
                                })
                                .show();
                    } else {
                        // The message lists the lock name, the new version code and the firmware
                        // declaration, separated by blank lines.
                        AlertDialog2.create(mActivity)
                                .setDialogTitle(mActivity.getString(R.string.public_lock_detail_find_new_version))
                                .setMessage(mActivity.getString(R.string.public_lock_detail_new_version_door_name)
                                        + mLockDevice.getName()
                                        + "\n\n" + mActivity.getString(R.string.public_lock_detail_new_version) + data.getVersionCode()
                                        + "\n\n" + data.getDeclaration()
                                        + "\n\n" + mActivity.getString(R.string.public_lock_detail_update_or_not))
                                .setConfirmText(mActivity.getString(R.string.common_download_now))
                                .setSingleButton(false)
                                .setListener(new FirmwareDialogListener() {
                                    @Override
                                    public boolean onConfirm(View v) {
                                        // When the download succeeds, it shows the same confirm
                                        // dialog that leads to upgradeDevice.
                                        download(mActivity, data);
                                        return true;
                                    }
                                })
                                .show();
                    }
                } else {
                    if (isHand) {
                        Toast.makeText(mActivity, mActivity.getResources().getText(R.string.device_is_new_version), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // For a user-started check, a failure shows the same newest-version toast as a
                // null result; every failure is logged.
                if (isHand) {
                    Toast.makeText(mActivity, mActivity.getResources().getText(R.string.device_is_new_version), Toast.LENGTH_SHORT).show();
                }
                Log.d("LockVersionUpdateUtil", "检测软件版本失败   code : " + code + ",msg : " + message);
            }
        });

    }
}
