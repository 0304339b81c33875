/*
 * Enrolls a fingerprint on a lock over BLE, registers it with the server, optionally pushes the
 * user's validity window to the lock, and then asks for a display name. There are two enrollment
 * paths. addFingerprint reads page-id frames into mStringBuilder, then runs confirmFinger and
 * uploadFinger. addFingerprintNewProtocol reads status frames and calls uploadFingerNew directly.
 * After a successful upload the chain is checkAndInputName, then updateFingerEnable when aging is
 * enabled outside guide mode, then inputFingerName, reqFingerName, and finally showAddContinue or
 * finishing the activity. startAddFinger and finishAddFinger switch the screen between collecting
 * and idle, and both clear the shared mStringBuilder.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.NetUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleFingerBean;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardAddActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class FingerAddModel {

    private FingerAddActivity mActivity;
    /**
     * Holds the page id string reported by the lock during one enrollment. startAddFinger,
     * finishAddFinger and both upload methods clear it, so readers must copy it before any of
     * those run.
     */
    private StringBuilder mStringBuilder;
    private Type5FingerprintAddActivityBinding mDataBinding;
    public LockDevice mLockDevice;
    private LockUser mLockUser;
    /**
     * Starts true and is assigned again only when checkUsed's server call fails, so once it is
     * false it stays false for the life of this model.
     */
    private boolean canAdd = true;
    public BleOperations mBleLockDevice;
    /**
     * Built with the no-arg constructor, so it is bound to the Looper of the thread that
     * constructs this model; timeRunable is posted and removed through it.
     */
    private Handler mHandle = new Handler();
    /**
     * True between startAddFinger and finishAddFinger, i.e. while the lock is actively collecting
     * captures.
     */
    public boolean isInCollection = false;
    /**
     * Read from the "key_is_add_guide" intent extra. It controls the skip button, whether the new
     * fingerprint is added to mLockUser's list, whether the time rules step runs, and what follows
     * naming.
     */
    public boolean isAddGuide = false;
    public boolean isAlarm = false;

    private LoadingDialog mProgressDialogUtil;

    /**
     * Polls the connection once a second after the first 6 second delay; on disconnect it resets
     * the screen and reports the error, otherwise it re-posts itself. It keeps running until
     * collection completes or a failure path removes it.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (!BleManager.getClient().isConnected()) {
                mProgressDialogUtil.cancel();
                finishAddFinger();
                new AlertDialog2(mActivity).setSingleButton(true).
                        setMessage(mActivity.getResources().getString(R.string.ble_connect_error)).show();
            } else {
                mHandle.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Reads the guide and alarm flags from the intent and loads the device and user from
     * DeviceCache. Outside guide mode it also starts the server usage check, but only when a
     * device is cached.
     */
    public FingerAddModel(FingerAddActivity activity) {
        mActivity = activity;
        mDataBinding = mActivity.getmDataBinding();
        isAddGuide = activity.getIntent().getBooleanExtra("key_is_add_guide", false);
        isAlarm = activity.getIntent().getBooleanExtra("key_is_alarm", false);
        mProgressDialogUtil = new LoadingDialog(mActivity);
        mStringBuilder = new StringBuilder("");
        mLockDevice = DeviceCache.getSettingDevice();
        mLockUser = DeviceCache.getSettingDeviceUser();
        if (isAddGuide)
            mDataBinding.toolbarSkip.setVisibility(View.VISIBLE);
        else {
            mDataBinding.toolbarSkip.setVisibility(View.GONE);
            if (mLockDevice != null)
                checkUsed();
        }
        // Without a cached device the activity is finished and the constructor returns before
        // mBleLockDevice is obtained.
        if (mLockDevice == null) {
            mActivity.finish();
            return;
        }
        // The BLE session is looked up by the device address together with its channel code.
        mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    /**
     * Older-protocol enrollment. Frames arrive repeatedly through onSuccess until one is marked
     * last; statuses 0 and 3 carry page id text, and statuses 2 and 3 mark a capture step.
     */
    public void addFingerprint() {
        mProgressDialogUtil.show();
        // Connection watch starts 6 seconds after the request; removed again in onFailed or when
        // collection completes.
        mHandle.postDelayed(timeRunable, 6000);
        mBleLockDevice.enrolFingerprint(new BleCallback<BleFingerBean>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                mHandle.removeCallbacks(timeRunable);
                mProgressDialogUtil.cancel();
                finishAddFinger();
                // Codes 5 and -43 both show the input-timeout message; -41, -31 and -42 get their
                // own BLE messages, and any other code shows the generic input-failed text.
                if (errCode == 5 || errCode == -43) {
                    //超时异常
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.public_fingerprint_input_time_out)).
                            show();
                } else if (errCode == -41) {
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.ble_connect_timeout)).
                            show();
                } else if (errCode == -31) {
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.ble_connect_error)).
                            show();
                } else if (errCode == -42) {
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.ble_command_send_timeout)).
                            show();
                } else {
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.public_fingerprint_input_fail)).
                            show();
                }
            }

            @Override
            public void onSuccess(BleFingerBean bleFingerBean) {
                // Page id text from a status 0 or 3 frame is appended here for every frame,
                // including the last one.
                if (bleFingerBean.getStatus() == 0 || bleFingerBean.getStatus() == 3)
                    mStringBuilder.append(bleFingerBean.getPageIdStr());
                //最后一次提交数据
                if (bleFingerBean.isLast()) {
                    mHandle.removeCallbacks(timeRunable);
                    mActivity.shock();
                    confirmFinger();
                    mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img6);
                } else {
                    // Non-last frames only update the screen when their status is 2 or 3; other
                    // statuses are ignored apart from the append above.
                    if (bleFingerBean.getStatus() == 2 || bleFingerBean.getStatus() == 3) {
                        mActivity.shock();
                        // Index 0 is the first capture. startAddFinger empties mStringBuilder,
                        // which wipes the status 3 page id appended a few lines earlier, so it is
                        // appended again after the reset.
                        if (bleFingerBean.getIndex() == 0) {//仅限第一次采集才停止动画
                            mProgressDialogUtil.cancel();
                            startAddFinger();
                            if (bleFingerBean.getStatus() == 3)
                                mStringBuilder.append(bleFingerBean.getPageIdStr());
                        } else {//松开手指
                            mDataBinding.fingerAddTip.setText(R.string.public_fingerprint_loosen_finger);
                        }
                        // The drawable is picked by adding the capture index to
                        // public_finger_img0, which relies on img0 to img6 having consecutive
                        // resource ids. For example, index 3 selects img0 + 3.
                        mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img0 + bleFingerBean.getIndex());
                    }
                }
            }
        });
    }

    /**
     * New-protocol enrollment. Each frame's status chooses the step: 1 is the first capture or a
     * full lock, 2 is a later capture with its count in the data hex, and 0 is completion with the
     * page id in the data hex.
     */
    public void addFingerprintNewProtocol() {
        mProgressDialogUtil.show();
        mHandle.postDelayed(timeRunable, 6000);//定时检查蓝牙连接
        mBleLockDevice.enrolFingerprintNewProtocol(new BleCallback<IncomingFrame>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                mHandle.removeCallbacks(timeRunable);
                mProgressDialogUtil.cancel();
                finishAddFinger();
                // Only code 3 is mapped to the timeout text; every other failure shows the
                // library's errMsg as is.
                if (errCode == 3) {
                    //超时异常
                    new AlertDialog2(mActivity).
                            setSingleButton(true).
                            setMessage(mActivity.getResources().getString(R.string.public_fingerprint_input_time_out)).show();
                } else {
                    new AlertDialog2(mActivity).
                            setSingleButton(true)
                            .setMessage(errMsg).show();
                }
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                // Completion uploads straight away with the default "not named" name. Unlike the
                // older path, there is no confirm round trip.
                if (frame.getStatus() == 0) {//采集完成
                    mHandle.removeCallbacks(timeRunable);
                    mStringBuilder.append(frame.getDataHex());
                    mActivity.shock();
                    uploadFingerNew(mActivity.getString(R.string.public_fingerprint_not_named));
                    mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img6);
                }
                if (frame.getStatus() == 1) {
                    mActivity.shock();
                    // Data "00" means the first capture started. mStringBuilder is cleared here by
                    // startAddFinger, so only the completion frame's data ends up in it.
                    if ("00".equals(frame.getDataHex())) {//第一次采集
                        mProgressDialogUtil.cancel();
                        startAddFinger();
                        mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img0);
                    } else {//已达到设备指纹存放上限
                        // Any other data in a status 1 frame aborts enrollment: the watch is
                        // stopped and the screen reset before the storage-full dialog is shown.
                        mHandle.removeCallbacks(timeRunable);
                        mProgressDialogUtil.cancel();
                        finishAddFinger();
                        new AlertDialog2(mActivity).
                                setSingleButton(true).
                                setMessage(mActivity.getString(R.string.insufficient_space_for_lock)).show();
                    }
                }
                if (frame.getStatus() == 2) {
                    mActivity.shock();
                    mDataBinding.fingerAddTip.setText(R.string.public_fingerprint_loosen_finger);
                    // The data hex is the capture count. "01" to "06" each map to an image, and
                    // any other value leaves the image unchanged.
                    switch (frame.getDataHex()) {//当前采集到第几次
                        case "01": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img1);
                            break;
                        }
                        case "02": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img2);
                            break;
                        }
                        case "03": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img3);
                            break;
                        }
                        case "04": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img4);
                            break;
                        }
                        case "05": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img5);
                            break;
                        }
                        case "06": {
                            mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img6);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes the given page from the lock. Both outcomes only close the loading dialog, and the
     * user gets no message either way.
     */
    private void rollBack(String rollPageId) {
        mProgressDialogUtil.show();
        mBleLockDevice.deleteFingerprint(rollPageId, new BleCallback<IncomingFrame>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                mProgressDialogUtil.cancel();
            }
        });
    }

    //上传指纹
    private void uploadFinger(String defaultFingerName) {
        FingerprintParams params = new FingerprintParams();
        // The page id is captured into a local before the builder is cleared, so the failure path
        // can still pass it to removeFingerprintByPage and rollBack after the buffer is reused.
        String fingerPageId = mStringBuilder.toString();
        // The user id is null when no user is cached; mLockDevice must be present for its id.
        params.setFingerprintDetails(fingerPageId, mLockUser == null ? null : mLockUser.getUserId(), mLockDevice.getId(), defaultFingerName, isAlarm);
        mStringBuilder.setLength(0);
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.FingerprintApi.addFingerprint(params, new ResultCallback<Fingerprint>() {
            @Override
            public void onSuccess(Fingerprint data, int rc, String msg) {
                finishAddFinger();
                checkAndInputName(data);
                // In guide mode the new fingerprint is not appended to the cached user's list.
                if (!isAddGuide)
                    mLockUser.getFingerprintList().add(data);

            }

            @Override
            public void onStart(Request request, int id) {

            }

            @Override
            public void onFailure(int errCode, String msg) {
                // The server record for this page is removed first, and the lock entry is deleted
                // through rollBack only if that removal succeeds. The error dialog below is shown
                // regardless of either outcome.
                HousekeeperApi.LockUserApi.FingerprintApi.removeFingerprintByPage(mLockDevice.getId(), fingerPageId, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, int rc, String msg) {
                        rollBack(fingerPageId);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                    }
                });
                //网络不可用时提示断网
                if (!NetUtil.isNetworkAvailable()) {
                    new AlertDialog2(mActivity).setDialogTitle(mActivity.getString(R.string.net_state_disconnect)).setSingleButton(true).show();
                } else {
                    new AlertDialog2(mActivity).setMessage(mActivity.getResources().getString(R.string.public_fingerprint_update_fail) + "，" + msg).setSingleButton(true).show();
                }
                // The UI is reset immediately while the removal request is still pending.
                finishAddFinger();
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

    //上传指纹
    private void uploadFingerNew(String defaultFingerName) {
        // Same flow as uploadFinger, used by the new protocol. Here the page id is the completion
        // frame's data hex rather than accumulated frame text.
        FingerprintParams params = new FingerprintParams();
        String fingerPageId = mStringBuilder.toString();
        params.setFingerprintDetails(fingerPageId, mLockUser == null ? null : mLockUser.getUserId(), mLockDevice.getId(), defaultFingerName, isAlarm);
        mStringBuilder.setLength(0);
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.FingerprintApi.addFingerprint(params, new ResultCallback<Fingerprint>() {
            @Override
            public void onSuccess(Fingerprint data, int rc, String msg) {
                finishAddFinger();
                checkAndInputName(data);
                if (!isAddGuide) {
                    mLockUser.getFingerprintList().add(data);
                }
            }

            @Override
            public void onStart(Request request, int id) {

            }

            @Override
            public void onFailure(int errCode, String msg) {
                HousekeeperApi.LockUserApi.FingerprintApi.removeFingerprintByPage(mLockDevice.getId(), fingerPageId, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, int rc, String msg) {
                        rollBack(fingerPageId);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                    }
                });
                //网络不可用时提示断网
                if (!NetUtil.isNetworkAvailable()) {
                    new AlertDialog2(mActivity).setDialogTitle(mActivity.getString(R.string.net_state_disconnect)).setSingleButton(true).show();
                } else {
                    new AlertDialog2(mActivity).setMessage(mActivity.getResources().getString(R.string.public_fingerprint_update_fail) + "，" + msg).setSingleButton(true).show();
                }
                finishAddFinger();
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

    private void checkAndInputName(Fingerprint fingerprint) {
        // In guide mode, or when the user has no aging rule, naming follows right away. Otherwise
        // the validity window is sent to the lock first and naming happens only after that
        // succeeds.
        if (isAddGuide || !mLockUser.getAgingEnable()) {
            //引导模式或未开启时效时，直接输入指纹名字
            inputFingerName(fingerprint);
        } else {
            // Start and end are each built by formatting the stored date and time separately,
            // joining them with a space, and parsing the result as "yyyy/MM/dd HH:mm".
            Date startTime = DateUtil.parseDate("yyyy/MM/dd HH:mm", DateUtil.formatOrNone(mLockUser.getStartDate(), "yyyy/MM/dd") + " " + DateUtil.formatOrNone(mLockUser.getStartTime(), "HH:mm"));
            Date endTime = DateUtil.parseDate("yyyy/MM/dd HH:mm", DateUtil.formatOrNone(mLockUser.getEndDate(), "yyyy/MM/dd") + " " + DateUtil.formatOrNone(mLockUser.getEndTime(), "HH:mm"));
            List<Integer> weeks = new ArrayList<>();
            if (StringUtils.isNotEmpty(mLockUser.getWeekRepeat())) {
                // The week repeat is a comma-separated list, so "1,3,5" becomes [1, 3, 5]. An item
                // that is not a plain integer, including one with spaces, makes Integer.parseInt
                // throw.
                String[] weeksIndex = mLockUser.getWeekRepeat().split(",");
                for (String item : weeksIndex) {
                    weeks.add(Integer.parseInt(item));
                }
            }
            // The lock update is handed to BleCheckDialog.checkBleThen as a callback rather than
            // sent directly.
            BleCheckDialog.checkBleThen(mActivity, () -> {
                updateFingerEnable(fingerprint, mLockUser.getAgingEnable(), startTime, endTime, weeks);
            });

        }
    }

    private void updateFingerEnable(Fingerprint fingerprint, boolean agingEnable, Date startTime, Date endTime, List<Integer> repeatWeek) {
        // Sends the page id, a fixed true flag, the aging flag, the window and the weekdays to the
        // lock. On failure the naming dialog is never shown and the error text is appended to the
        // "make sure nearby" message.
        mBleLockDevice.setFingerprintTime(fingerprint.getPageId(), true,
                agingEnable,
                startTime,
                endTime,
                repeatWeek,
                new BleCallback<IncomingFrame>() {
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        mProgressDialogUtil.cancel();
                        new AlertDialog2(mActivity).setMessage(
                                mActivity.getResources().getString(R.string.public_make_sure_nearby_active) + errMsg
                        ).show();

                    }

                    @Override
                    public void onSuccess(IncomingFrame frame) {
                        inputFingerName(fingerprint);
                    }
                });
    }

    private void confirmFinger() {//最后一次采集完成后，需要跟锁端确认是否全部采集完成
        // Tells the lock whether any page id was collected, using an empty or non-empty check.
        // Only a successful reply leads to the server upload; a failure resets the screen.
        String fingerPageId = mStringBuilder.toString();
        mBleLockDevice.confirmFingerprint(StringUtils.isNotEmpty(fingerPageId), new BleCallback<IncomingFrame>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                finishAddFinger();
                new AlertDialog2(mActivity)
                        .setSingleButton(true)
                        .setMessage(mActivity.getResources().getString(R.string.public_fingerprint_input_confirm_fail))
                        .show();
            }

            @Override
            public void onSuccess(IncomingFrame frame) {
                uploadFinger(mActivity.getString(R.string.public_fingerprint_not_named));
            }
        });

    }

    /**
     * Names are limited to 10 characters. An empty entry shows a toast and returns false instead
     * of calling the parent onConfirm. Dismissing the dialog always resets the screen.
     */
    private void inputFingerName(Fingerprint fingerprint) {
        mProgressDialogUtil.cancel();
        new InputDialog(mActivity)
                .setMaxLength(10)
                .setDialogTitle(mActivity.getResources().getString(R.string.public_fingerprint_input_name))
                .setHint(mActivity.getResources().getString(R.string.public_fingerprint_input_name))
                .setSingleButton(true)
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View v, String title) {
                        if (StringUtils.isEmpty(title)) {
                            ToastUtils.show(mActivity, R.string.public_fingerprint_change_fingerprint_not_null);

                            return false;
                        }
                        reqFingerName(fingerprint, title);
                        return super.onConfirm(v, title);
                    }

                    @Override
                    public void onDismiss() {
                        finishAddFinger();
                    }
                }).show();
    }

    /**
     * Reports the result of the last usage check. The value stays true until a check fails.
     */
    public boolean checkFingerUsed() {
        return canAdd;
    }

    // Check usage
    private void checkUsed() {
        // Asks the server about this device with type 2. Only a failed call changes state, by
        // setting canAdd to false.
        HousekeeperApi.LockDeviceApi.checkFingerOrCardUsed(mLockDevice.getId(), 2, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errCode, String msg) {
                canAdd = false;
            }

            @Override
            public void onSuccess(Object data, int rc, String msg) {
            }
        });
    }

    /**
     * 指纹显示名字填写
     *
     * @param name
     */
    private void reqFingerName(Fingerprint fingerprint, String name) {
        // Saves the name on the server. On success the same Fingerprint object is renamed locally,
        // and outside guide mode that object was already added to the user's list.
        FingerprintParams params = new FingerprintParams();
        params.setFingerAndName(fingerprint.getId(), name);
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, int rc, String msg) {
                mProgressDialogUtil.cancel();
                fingerprint.setName(name);
                // Guide mode and new-protocol locks offer to add another fingerprint;
                // older-protocol locks outside guide mode show a toast and close the screen.
                if (isAddGuide || mLockDevice.isNewProtocol()) {
                    showAddContinue();
                } else {
                    ToastUtils.show(mActivity, R.string.public_fingerprint_add_success);
                    mActivity.finish();
                }
            }

            @Override
            public void onStart(Request request, int id) {

            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure only a toast appears. The fingerprint stays registered with its
                // default name.
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

    /*
     * 重置为可添加指纹的状态：
     * 1.显示添加按钮和返回键
     * 2.隐藏采集图片，显示指纹gif
     */

    private void finishAddFinger() {
        // Returns the screen to idle. It shows the add button and back button, swaps the capture
        // image for the gif, and clears any collected page id. The skip button comes back only in
        // guide mode.
        mProgressDialogUtil.cancel();
        isInCollection = false;
        mDataBinding.fingerAddTip.setText(R.string.public_fingerprint_input_add_tip);
        mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_finger_img0);
        mDataBinding.addBtn.setVisibility(View.VISIBLE);
        mStringBuilder.setLength(0);
        if (isAddGuide) {
            mDataBinding.toolbarSkip.setVisibility(View.VISIBLE);
            mDataBinding.titleBar.setBackVisibility(View.VISIBLE);
        } else {
            mDataBinding.titleBar.setBackVisibility(View.VISIBLE);
        }
        mDataBinding.llImg.setVisibility(View.GONE);
        mDataBinding.llGif.setVisibility(View.VISIBLE);
    }

    /**
     * Enters collecting mode. It hides the add, back and skip controls so the screen cannot be
     * left mid-capture, and empties mStringBuilder for this enrollment's page id.
     */
    private void startAddFinger() {
        isInCollection = true;
        mDataBinding.fingerAddTip.setText(R.string.public_fingerprint_input);
        mDataBinding.addBtn.setVisibility(View.GONE);
        mDataBinding.titleBar.setBackVisibility(View.GONE);
        mDataBinding.toolbarSkip.setVisibility(View.GONE);
        mStringBuilder.setLength(0);
        mDataBinding.llImg.setVisibility(View.VISIBLE);
        mDataBinding.llGif.setVisibility(View.GONE);
    }

    private void showAddContinue() {
        // Only called when in guide mode or on a new-protocol lock.
        new AlertDialog2(mActivity).setMessage(mActivity.getResources().getString(R.string.public_fingerprint_continue_adding)).setListener(new FirmwareDialogListener() {
            @Override
            public void onCancel(View v) {
                //如果是新协议指纹
                if (mLockDevice.isNewProtocol()) {
                    mBleLockDevice.leaveAddMode(new BleCallback<IncomingFrame>() {
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            mActivity.finish();
                        }

                        @Override
                        public void onSuccess(IncomingFrame frame) {
                            mActivity.finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(mActivity, CardAddActivity.class);
                    intent.putExtra("key_is_add_guide", true);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }

            @Override
            public boolean onConfirm(View v) {
                // Continuing resets the screen and reruns the usage check, which can set canAdd to
                // false but never back to true.
                finishAddFinger();
                checkUsed();
                return super.onConfirm(v);
            }
        }).show();
    }
}
