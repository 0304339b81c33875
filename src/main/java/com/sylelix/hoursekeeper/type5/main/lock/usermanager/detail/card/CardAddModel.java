/*
 * Drives door card enrolment for the current lock over Bluetooth and keeps the server record in
 * step with the lock. One of two lock protocols is started by the activity. The lock answers with
 * status frames that switch the screen into collection mode, report an existing card, or deliver
 * the card number. The card number collects in a shared StringBuilder and is then uploaded under a
 * default name. After the upload the card is confirmed on the lock (old protocol only), given time
 * limits if the user has them, and then named by the user. If the upload fails, the card is
 * removed from the server and from the lock. A repeating check stops the flow if the Bluetooth
 * link drops, and finishAddCard resets the view, the timer and the buffer.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.NetUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleDeviceInfoBean;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.password.LockTempPassActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class CardAddModel {

    private static final String TAG = "CardAddModel";

    /**
     * Only ever set from true to false in this class, by a failed checkUsed. The activity reads it
     * before starting enrolment.
     */
    private boolean canAdd = true;
    private String errorMsg = "";
    private CardAddActivity mActivity;
    /**
     * 录入到的门卡卡号
     */
    private StringBuilder mStringBuilder;
    /**
     * Bluetooth session for the lock, made from its address and channel code at the end of the
     * constructor, and used for every lock command.
     */
    private BleOperations mBleLockDevice;
    private Type5CardAddActivityBinding mDataBinding;
    private Handler mHandle = new Handler();
    private LoadingDialog mProgressDialogUtil;
    /**
     * Read by the activity's back-key handling. Set by startAddCard and cleared by finishAddCard.
     */
    public boolean isInCollection = false;
    public boolean isAddGuide = false;
    private LockDevice mLockDevice;
    private LockUser mLockUser;

    /**
     * Polls the link: the first check comes 6 s after an enrolment starts, then one every second
     * while the link stays up. A dropped link ends the flow with a connection error.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (!BleManager.getClient().isConnected()) {
                mProgressDialogUtil.cancel();
                finishAddCard();
                new AlertDialog2(mActivity).setSingleButton(true)
                        .setMessage(mActivity.getResources().getString(R.string.ble_connect_error)).show();
            } else {
                mHandle.postDelayed(timeRunable, 1000);
            }
        }
    };


    public CardAddModel(CardAddActivity activity) {
        mActivity = activity;
        mDataBinding = activity.getmDataBinding();
        // Guide mode comes from the launching intent and defaults to false.
        isAddGuide = mActivity.getIntent().getBooleanExtra(CardAddActivity.KEY_IS_ADD_GUIDE, false);
        mProgressDialogUtil = new LoadingDialog(mActivity);
        mStringBuilder = new StringBuilder("");
        mLockDevice = DeviceCache.getSettingDevice();
        mLockUser = DeviceCache.getSettingDeviceUser();
        if (isAddGuide) {
            mDataBinding.toolbarSkip.setVisibility(View.VISIBLE);
            mDataBinding.cardAddTip.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.toolbarSkip.setVisibility(View.GONE);
            mDataBinding.cardAddTip.setVisibility(View.VISIBLE);
            // Outside guide mode the server is asked right away whether a card may be added, so
            // the flag is ready before the user taps.
            if (mLockDevice != null) {
                checkUsed();
            }
        }
        // A missing mLockDevice closes the screen; checkUsed above runs only when it is present.
        if (mLockDevice == null) {
            mActivity.finish();
            return;
        }
        mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    private void checkUsed() {
        // Asks the server about the device id with argument 1. Only a failure does anything: it
        // blocks adding, keeps the message for the activity and shows it. Success leaves the flag
        // as it is.
        HousekeeperApi.LockDeviceApi.checkFingerOrCardUsed(mLockDevice.getId(), 1, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                canAdd = false;
                errorMsg = errorMessage;
                AlertDialog2.create(mActivity).setSingleButton(true).setMessage(errorMessage).show();
            }

            @Override
            public void onSuccess(Object result, int status, String msg) {
            }
        });
    }

    /**
     * 判断门卡有没有被使用
     */
    public boolean checkFingerUsed() {
        return canAdd;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void addCard() {
        mProgressDialogUtil.show();
        // The disconnect poll starts 6 s after the enrol command is sent.
        mHandle.postDelayed(timeRunable, 6000);
        mBleLockDevice.enrolCard(new com.sylelix.ble.session.callback.ResultCallback<BleDeviceInfoBean>() {
            @Override
            public void onFailed(int code, String message) {
                mHandle.removeCallbacks(timeRunable);
                mProgressDialogUtil.cancel();
                finishAddCard();
                // Codes 5, -43 and -6 all show the input-timeout message, -41 shows a connection
                // timeout, and 4 shows the repeat-card failure. Any other code gets the generic
                // failure text.
                if (code == 5 || code == -43 || code == -6) {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_input_time_out)).show();
                } else if (code == -41) {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(mActivity.getResources().getString(R.string.ble_connect_timeout)).show();
                } else if (code == 4) {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_input_repeat_fail)).show();
                } else {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_input_fail)).show();
                }
            }

            @Override
            public void onSuccess(BleDeviceInfoBean result) {
                // With no network, every status other than 0 ends the flow and drops the link.
                // Status 0 goes on to the upload, whose failure handling covers the offline case.
                if (!NetUtil.isNetworkAvailable() && result.getStatus() != 0) {
                    BleManager.getClient().disconnect();
                    new AlertDialog2(mActivity).setDialogTitle(mActivity.getString(R.string.net_state_disconnect))
                            .setSingleButton(true).show();
                    finishAddCard();
                    return;
                }
                //已添加
                if (result.getStatus() == 4) {
                    mActivity.shock();
                    new AlertDialog2(mActivity)
                            .setDialogTitle(mActivity.getString(R.string.public_card_has_been_add))
                            .setListener(new FirmwareDialogListener() {

                                @Override
                                public void onCancel(View view) {
                                    finishAddCard();
                                }

                                @Override
                                public boolean onConfirm(View view) {
                                    addCard();
                                    return super.onConfirm(view);
                                }
                            }).show();
                    return;
                }
                // Status 0 carries the card number, so the poll is stopped and the number is added
                // to the buffer, which startAddCard emptied. The loading dialog stays up because
                // the upload shows it again.
                if (result.getStatus() == 0) {
                    //输入成功
                    mHandle.removeCallbacks(timeRunable);
                    mActivity.shock();
                    mStringBuilder.append(result.getDeviceInfo());
                    uploadCard(mActivity.getString(R.string.public_card_not_named));
                    return;
                } else if (result.getStatus() == 2) {
                    mActivity.shock();
                    mProgressDialogUtil.cancel();
                    startAddCard();
                    mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_door_img_card);
                }
            }
        });
    }

    public void addCardNew() {
        mProgressDialogUtil.show();
        mHandle.postDelayed(timeRunable, 6000);
        mBleLockDevice.enrolCardNewProtocol(new com.sylelix.ble.session.callback.ResultCallback() {

            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                // Status 0 carries the card number as hex text, which is uploaded under the
                // default name.
                if (incomingFrame.getStatus() == 0) {
                    //输入成功
                    mHandle.removeCallbacks(timeRunable);
                    mStringBuilder.append(incomingFrame.getDataHex());
                    mActivity.shock();
                    uploadCardNew(mActivity.getString(R.string.public_card_not_named));
                }
                // Status 1 with data "00" starts collection. Any other status-1 data ends the flow
                // with the insufficient-space message.
                if (incomingFrame.getStatus() == 1) {
                    mActivity.shock();
                    if ("00".equals(incomingFrame.getDataHex())) {
                        mActivity.shock();
                        mProgressDialogUtil.cancel();
                        startAddCard();
                        mDataBinding.fingerprintImage.setImageResource(R.mipmap.public_door_img_card);
                    } else {
                        mHandle.removeCallbacks(timeRunable);
                        mProgressDialogUtil.cancel();
                        finishAddCard();
                        new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getString(R.string.insufficient_space_for_lock)).show();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mHandle.removeCallbacks(timeRunable);
                mProgressDialogUtil.cancel();
                finishAddCard();
                // Code 3 shows the timeout text; any other code shows the lock's own message.
                if (code == 3) {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_input_time_out)).show();
                } else {
                    new AlertDialog2(mActivity).setSingleButton(true)
                            .setMessage(message).show();
                }
            }
        });
    }

    private void startAddCard() {
        // Back and skip are hidden and the back key is blocked while a card is being collected.
        // The buffer is emptied so the next status-0 frame alone makes up the card number.
        isInCollection = true;
        mDataBinding.cardAddTip.setVisibility(View.VISIBLE);
        mDataBinding.putCard.setVisibility(View.VISIBLE);
        mDataBinding.addBtn.setVisibility(View.GONE);
        mDataBinding.titleBar.setBackVisibility(View.GONE);
        mDataBinding.toolbarSkip.setVisibility(View.GONE);
        mStringBuilder.setLength(0);
    }

    /**
     * 上传
     */
    private void uploadCard(String name) {
        mProgressDialogUtil.show();
        final CardParams cardParams = new CardParams();
        // The card number is copied out before any callback runs, so the later reset of the buffer
        // by finishAddCard does not affect the rollback that uses cardId.
        final String cardId = mStringBuilder.toString();
        // The user id is sent as null when the screen has no current user.
        cardParams.setCardDetails(cardId, mLockUser == null ? null : mLockUser.getUserId(), mLockDevice.getId(), name);
        HousekeeperApi.LockUserApi.DoorCardApi.addDoorCard(cardParams, new ResultCallback<DoorCard>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mProgressDialogUtil.cancel();
                // If the server registration fails, the server entry is removed first, then the
                // card is deleted from the lock whether or not that removal succeeded.
                HousekeeperApi.LockUserApi.DoorCardApi.removeDoorCard(cardId, mLockDevice.getId(), new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, int status, String msg) {
                        rollBack(cardId);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        rollBack(cardId);
                    }
                });
                // The offline message takes priority. Otherwise the server's error is appended to
                // the upload-failure text.
                if (!NetUtil.isNetworkAvailable()) {
                    new AlertDialog2(mActivity).setDialogTitle(mActivity.getString(R.string.net_state_disconnect))
                            .setSingleButton(true).show();
                } else {
                    new AlertDialog2(mActivity)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_update_fail) + errorMessage)
                            .setSingleButton(true).show();
                }
                finishAddCard();
            }

            @Override
            public void onSuccess(DoorCard result, int status, String msg) {
                // The buffer still holds the card number at this point, and confirmFinger reads
                // it.
                confirmFinger(result);
            }

            @Override
            public void onAfter(int status) {
            }

            @Override
            public void onStart(Request request, int status) {
            }
        });
    }

    /**
     * 上传
     */
    private void uploadCardNew(String name) {
        mProgressDialogUtil.show();
        final CardParams cardParams = new CardParams();
        final String cardId = mStringBuilder.toString();
        cardParams.setCardDetails(cardId, mLockUser == null ? null : mLockUser.getUserId(), mLockDevice.getId(), name);
        HousekeeperApi.LockUserApi.DoorCardApi.addDoorCard(cardParams, new ResultCallback<DoorCard>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mProgressDialogUtil.cancel();
                HousekeeperApi.LockUserApi.DoorCardApi.removeDoorCard(cardId, mLockDevice.getId(), new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, int status, String msg) {
                        rollBack(cardId);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        rollBack(cardId);
                    }
                });
                if (!NetUtil.isNetworkAvailable()) {
                    new AlertDialog2(mActivity).setDialogTitle(mActivity.getString(R.string.net_state_disconnect))
                            .setSingleButton(true).show();
                } else {
                    new AlertDialog2(mActivity)
                            .setMessage(mActivity.getResources().getString(R.string.public_card_update_fail) + errorMessage)
                            .setSingleButton(true).show();
                }
                finishAddCard();
            }

            @Override
            public void onSuccess(DoorCard result, int status, String msg) {
                // The new-protocol path skips confirmCard and goes straight to naming.
                finishAddCard();
                // finishAddCard runs before naming, so the screen is already back in its idle
                // state while the name dialog is open.
                inputCardName(result);
            }

            @Override
            public void onAfter(int status) {
            }

            @Override
            public void onStart(Request request, int status) {
            }
        });
    }

    private void confirmFinger(final DoorCard doorCard) {
        // When enable is false the lock is told not to keep the card. The upload still happened,
        // so a failed confirm removes it from the server as well.
        boolean enable = true;
        // An empty card number discards the card instead of confirming it; the builder is cleared
        // before the async lock call.
        String tempCardId = mStringBuilder.toString();
        mStringBuilder.setLength(0);
        if (!StringUtils.isNotEmpty(tempCardId)) {
            enable = false;
        }
        //确认录入的门卡
        mBleLockDevice.confirmCard(enable, new com.sylelix.ble.session.callback.ResultCallback() {

            @Override
            public void onSuccess(IncomingFrame result) {
                finishAddCard();
                // Naming or time limits come next. Outside guide mode the new card is also added
                // to the cached user's card list.
                checkAndInputName(doorCard);
                if (!isAddGuide) {
                    mLockUser.getDoorCardList().add(doorCard);
                }
                Log.i(TAG, "上传到服务器成功，默认名称");
            }

            @Override
            public void onFailed(int code, String message) {
                finishAddCard();
                new AlertDialog2(mActivity).setSingleButton(true)
                        .setMessage(mActivity.getResources().getString(R.string.public_card_input_confirm_fail)).show();
                // If the lock refuses the confirmation, the server record is deleted so the
                // server does not list a card the lock will not honour.
                deleteCard(doorCard);
            }
        });
    }

    private void checkAndInputName(DoorCard doorCard) {
        Log.i(TAG, "检查是否存在时效或指纹权限");
        // Time limits apply only outside guide mode and only when the user's aging flag is exactly
        // TRUE, so a null flag goes straight to naming.
        if (!isAddGuide && Boolean.TRUE.equals(mLockUser.getAgingEnable())) {

            // Date and time are joined into one string in the form "yyyy/MM/dd HH:mm" and parsed
            // back into a Date for the lock command.
            Date startDate = DateUtil.parseDate("yyyy/MM/dd HH:mm",
                    DateUtil.formatOrNone(mLockUser.getStartDate(), "yyyy/MM/dd") + " " + DateUtil.formatOrNone(mLockUser.getStartTime(), "HH:mm"));
            Date endDate = DateUtil.parseDate("yyyy/MM/dd HH:mm",
                    DateUtil.formatOrNone(mLockUser.getEndDate(), "yyyy/MM/dd") + " " + DateUtil.formatOrNone(mLockUser.getEndTime(), "HH:mm"));
            List<Integer> weeks = new ArrayList<>();


            // The repeat string is split on commas, and each piece must parse as an integer:
            // "1,3,5" becomes [1, 3, 5]. An empty string leaves the list empty.
            if (StringUtils.isNotEmpty(mLockUser.getWeekRepeat())) {
                String[] weekday = mLockUser.getWeekRepeat().split(",");
                for (String week : weekday) {
                    weeks.add(Integer.parseInt(week));
                }
            }

            BleCheckDialog.checkBleThen(mActivity, () -> {
                updateCardEnable(doorCard, mLockUser.getAgingEnable(), startDate, endDate, weeks);
            });
        } else {
            inputCardName(doorCard);
        }
    }

    /**
     * 修改门卡的权限
     *
     * @param doorCard 新增的门卡
     * @param enable   是否启用时效
     * @param start    开始时间
     * @param end      结束时间
     * @param weeks    重复的周
     */
    private void updateCardEnable(DoorCard doorCard, boolean enable, Date start, Date end, List<Integer> weeks) {
        // The lock is addressed by the card's card id, not its server id. The user is offered a
        // name only after the lock accepts the limits.
        mBleLockDevice.setCardTime(doorCard.getCardId(), true,
                enable, start, end, weeks, new com.sylelix.ble.session.callback.ResultCallback() {

                    @Override
                    public void onSuccess(IncomingFrame result) {
                        inputCardName(doorCard);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure the lock's message is appended to the stay-nearby hint.
                        // Naming is not offered, and the card keeps its default name.
                        mProgressDialogUtil.cancel();
                        new AlertDialog2(mActivity).setMessage(mActivity.getResources()
                                .getString(R.string.public_make_sure_nearby_active) + message)
                                .show();
                    }
                });
    }

    private void deleteCard(DoorCard doorCard) {
        // The record is removed by the card's server id, unlike the upload rollback, which uses
        // the card number.
        HousekeeperApi.LockUserApi.DoorCardApi.removeDoorCard(doorCard.getId(), mLockDevice.getId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only a failure is reported; success is silent.
                AlertDialog2.create(mActivity).setMessage(errorMessage)
                        .show();
            }

            @Override
            public void onSuccess(Object result, int status, String msg) {
            }
        });
    }

    private void finishAddCard() {
        // Stops the poll and empties the buffer, so a late status frame cannot join onto a number
        // from an earlier card.
        mHandle.removeCallbacks(timeRunable);
        mProgressDialogUtil.cancel();
        isInCollection = false;
        mDataBinding.cardAddTip.setVisibility(View.GONE);
        // The put-card view is made invisible rather than gone, so it keeps its space in the
        // layout.
        mDataBinding.putCard.setVisibility(View.INVISIBLE);
        mDataBinding.addBtn.setVisibility(View.VISIBLE);
        mStringBuilder.setLength(0);
        if (isAddGuide) {
            mDataBinding.titleBar.setBackVisibility(View.VISIBLE);
            mDataBinding.toolbarSkip.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.titleBar.setBackVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加成功，输入门卡名称
     */
    private void inputCardName(final DoorCard bean) {
        mProgressDialogUtil.cancel();
        new InputDialog(mActivity)
                .setMaxLength(10)
                .setDialogTitle(mActivity.getResources().getString(R.string.public_card_add_method_change_card_name))
                .setHint(mActivity.getResources().getString(R.string.public_card_add_method_change_card_name))
                .setSingleButton(true)
                .setListener(new TextDialogListener() {

                    @Override
                    public boolean onConfirm(View view, String name) {
                        // An empty name shows a toast and returns false. Only a non-empty name is
                        // sent to the server.
                        if (StringUtils.isEmpty(name)) {
                            ToastUtils.showToast(mActivity, R.string.public_card_add_name_null);
                            return false;
                        } else {
                            reqCardName(bean, name);
                        }
                        return super.onConfirm(view, name);
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the dialog in any way resets the screen.
                        finishAddCard();
                    }
                }).show();
    }

    /**
     * 修改门卡的名字
     */
    private void reqCardName(final DoorCard doorCard, final String name) {
        CardParams cardParams = new CardParams();
        // Only the server id and the new name are sent. The lock is not told the name.
        cardParams.setIdAndCardName(doorCard.getId(), name);
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.DoorCardApi.updateDoorCard(cardParams, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                mProgressDialogUtil.cancel();
                doorCard.setName(name);
                // The continue prompt appears in guide mode or on new-protocol locks. Otherwise a
                // success toast shows and the screen closes.
                if (isAddGuide || mLockDevice.isNewProtocol()) {
                    showAddContinue();
                } else {
                    ToastUtils.showToast(mActivity, R.string.public_card_add_succeed);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mProgressDialogUtil.cancel();
                // On failure the card stays on the server with its default name.
                ToastUtils.showToast(mActivity, errorMessage);
            }
        });
    }

    private void showAddContinue() {
        new AlertDialog2(mActivity)
                .setMessage(mActivity.getResources().getString(R.string.public_fingerprint_continue_adding))
                .setListener(new FirmwareDialogListener() {

                    @Override
                    public void onCancel(View view) {
                        // On new-protocol locks leaveAddMode is sent before closing, and the
                        // screen closes whether it succeeds or fails. Otherwise guide flow
                        // continues to the temporary password screen.
                        if (mLockDevice.isNewProtocol()) {
                            mBleLockDevice.leaveAddMode(new com.sylelix.ble.session.callback.ResultCallback() {

                                @Override
                                public void onSuccess(IncomingFrame result) {
                                    mActivity.finish();
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    mActivity.finish();
                                }
                            });
                        } else {
                            Intent intent = new Intent(mActivity, LockTempPassActivity.class);
                            intent.putExtra("key_is_add_guide_", true);
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }
                    }


                    @Override
                    public boolean onConfirm(View focusView) {
                        // Adding another card resets the screen and runs the server usage check
                        // again.
                        finishAddCard();
                        checkUsed();
                        return super.onConfirm(focusView);
                    }
                }).show();
    }

    /**
     * 回滚：从锁中删除已录入的门卡
     */
    private void rollBack(final String uid) {
        Log.e("CardAddModel", "处理异常，开始回滚");
        // The loading dialog is cancelled and shown again, so it stays up for the lock delete even
        // if an earlier dialog was still showing.
        mProgressDialogUtil.cancel();
        mProgressDialogUtil.show();
        // Removes the card from the lock by its card number. Both outcomes only close the dialog
        // and log, so the user sees only the upload failure.
        mBleLockDevice.deleteCard(uid, new com.sylelix.ble.session.callback.ResultCallback() {

            @Override
            public void onSuccess(IncomingFrame result) {
                mProgressDialogUtil.cancel();
                Log.e("CardAddModel", "回滚(删除门卡)操作成功");
            }

            @Override
            public void onFailed(int code, String message) {
                mProgressDialogUtil.cancel();
                Log.e("CardAddModel", "回滚(删除门卡)操作失败：" + message);
            }
        });
    }

}
