/*
 * Saves a lock user's time rule (aging flag, start and end, week days). For some locks it first
 * writes that rule into the lock over BLE for each of the user's fingerprints and door cards.
 * updateUserTime is the entry point: if the device is not on the new protocol and the user has
 * fingerprints or cards, it checks BLE, then walks the fingerprints and then the cards, one BLE
 * call at a time, and calls uploadTime only after the last card. Any BLE failure cancels the
 * loading dialog and stops the chain, so nothing is sent to the server. Otherwise it goes straight
 * to uploadTime, which posts the rule and, on success, copies it into the activity's user and
 * closes the screen.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.time;

import com.sylelix.base.core.util.CollectionUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi.LockUserApi;
import com.sylelix.hoursekeeper.library.params.TimeRuleParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class TimeManagerModel {
    private TimeManagerActivity mActivity;
    /**
     * BLE client for the activity's lock device, used by both per-item update chains.
     */
    protected BleOperations mBleLockDevice;
    private LoadingDialog mProgressDialogUtil;
    private LockUser mLockUser;
    private LockDevice mLockDevice;

    public TimeManagerModel(TimeManagerActivity mActivity, LockUser lockUser) {
        this.mActivity = mActivity;
        mLockUser = lockUser;
        // A null user is replaced by an empty one so the list lookups in updateUserTime act on an
        // object rather than on null.
        if (mLockUser == null) {
            mLockUser = new LockUser();
        }

        this.mProgressDialogUtil = new LoadingDialog(mActivity);

        mBleLockDevice = BleClientCache.obtain(mActivity, mActivity.mLockDevice.getAddress(), mActivity.mLockDevice.getChannelCode());

        // This cached setting device decides in updateUserTime, through isNewProtocol, whether BLE
        // sync is needed; the BLE client above is built from the activity's own device instead.
        mLockDevice = DeviceCache.getSettingDevice();
    }

    /**
     * 修改卡失效时间
     */
    private void updateCards(Iterator<DoorCard> iterator, boolean isAgingEnable, Date startTime, Date endTime, List<Integer> week) {
        // Recursion through the callback: each successful updateCardTime pulls the next card, so
        // only one BLE write is in flight at a time. With cards [A, B]: A succeeds, B succeeds,
        // hasNext is false and uploadTime runs.
        if (iterator.hasNext()) {
            DoorCard doorCard = iterator.next();
            mBleLockDevice.updateCardTime(doorCard.getCardId(), true, isAgingEnable, startTime, endTime, week, new BleCallback() {
                @Override
                public void onFailed(int code, String message) {
                    // A failure ends the chain here. The dialog closes and uploadTime is never
                    // reached, so the server keeps its old rule even if earlier cards were already
                    // changed in the lock.
                    mProgressDialogUtil.cancel();
                    new AlertDialog2(mActivity).setMessage(mActivity.getString(R.string.public_make_sure_nearby_active) + message + ":" + code).show();
                }

                @Override
                public void onSuccess(IncomingFrame frame) {
                    updateCards(iterator, isAgingEnable, startTime, endTime, week);
                }
            });
        } else {
            uploadTime(isAgingEnable, startTime, endTime, week);
        }
    }

    private void updateFingerprints(Iterator<Fingerprint> iterator, boolean isAgingEnable, Date startTime, Date endTime, List<Integer> week) {
        // Same one-at-a-time chain as updateCards, keyed by fingerprint page id. When the
        // fingerprints run out it hands over to the card chain, which in turn ends in uploadTime.
        if (iterator.hasNext()) {
            Fingerprint fingerprint = iterator.next();

            mBleLockDevice.updateFingerprintTime(fingerprint.getPageId(), true, isAgingEnable, startTime, endTime, week, new BleCallback() {
                @Override
                public void onFailed(int code, String message) {
                    mProgressDialogUtil.cancel();
                    new AlertDialog2(mActivity).setMessage(mActivity.getString(R.string.public_make_sure_nearby_active)).show();
                }

                @Override
                public void onSuccess(IncomingFrame frame) {
                    updateFingerprints(iterator, isAgingEnable, startTime, endTime, week);
                }
            });
        } else {
            // 开始修改卡时间
            updateCards(mLockUser.getDoorCardList().iterator(), isAgingEnable, startTime, endTime, week);
        }
    }


    protected void updateUserTime(boolean isAgingEnable, Date startTime, Date endTime, List<Integer> week) {
        // 新协议普通锁用户设置时效无需蓝牙同步
        if (!mLockDevice.isNewProtocol() && (CollectionUtils.hasItems(mLockUser.getFingerprintList()) || CollectionUtils.hasItems(mLockUser.getDoorCardList()))) {
            // Loading is shown only after the BLE check passes and stays up across both chains; a
            // BLE failure or uploadTime's callbacks cancel it.
            BleCheckDialog.checkBleThen(mActivity, () -> {
                mProgressDialogUtil.show();
                // 开始修改指纹时间
                updateFingerprints(mLockUser.getFingerprintList().iterator(), isAgingEnable, startTime, endTime, week);
            });
        } else {
            // No BLE step here: new-protocol locks, and users with neither fingerprints nor cards,
            // go straight to the server.
            mProgressDialogUtil.show();
            uploadTime(isAgingEnable, startTime, endTime, week);
        }
    }

    /**
     * 修改开关锁时效到服务器
     */
    protected void uploadTime(boolean isAgingEnable, Date startTime, Date endTime, List<Integer> week) {
        // Each Date is sent twice, as both the date field and the time field, with the same
        // getTime() millisecond value. The user and device ids come from the activity, not from
        // mLockUser.
        TimeRuleParams params = new TimeRuleParams();
        params.setAgingEnable(isAgingEnable);
        params.setEndDate(endTime.getTime());
        params.setEndTime(endTime.getTime());
        params.setStartDate(startTime.getTime());
        params.setStartTime(startTime.getTime());
        params.setUserId(mActivity.mLockUser.getUserId());
        params.setDeviceId(mActivity.mLockDevice.getId());
        params.setWeekRepeat(week);
        LockUserApi.setLockUserTimeRule(params, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String error) {
                mProgressDialogUtil.cancel();
                new AlertDialog2(mActivity).setMessage(error).show();
            }
            @Override
            public void onStart(Request request, int id) {
                // Cancel then show leaves a single visible loading dialog while the request runs,
                // whether or not updateUserTime already showed it.
                mProgressDialogUtil.cancel();
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object response, int id, String msg) {
                ToastUtils.show(mActivity, R.string.common_oper_success);
                mActivity.mLockUser.setAgingEnable(isAgingEnable);
                mActivity.mLockUser.setStartDate(startTime);
                mActivity.mLockUser.setStartTime(startTime);
                mActivity.mLockUser.setEndDate(endTime);
                mActivity.mLockUser.setEndTime(endTime);
                // Builds a comma list from the week days: [1, 3, 5] gives ",1,3,5", and the
                // leading comma is stripped to "1,3,5"; an empty list leaves "".
                String weekRepeat = "";
                for (Iterator iterator = week.iterator(); iterator.hasNext(); ) {
                    Integer day = (Integer) iterator.next();
                    weekRepeat += "," + day;
                }

                if (weekRepeat.startsWith(",")) {
                    weekRepeat = weekRepeat.substring(1);
                }
                mActivity.mLockUser.setWeekRepeat(weekRepeat);
                mProgressDialogUtil.cancel();
                // The screen closes only on success; on failure it stays open behind the error
                // dialog.
                mActivity.finish();
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

}
