/*
 * Deletes a lock user and changes their role and phone-unlock permission, reporting back to
 * UserAdminDetailActivity through updateUI, toasts, dialogs and finish. The constructor binds the
 * activity, a shared loading dialog and a cached BLE client, and fills in missing card and
 * fingerprint lists. On older-protocol locks, deletion is a callback chain in which each BLE
 * delete starts the next one on success: fingerprints first, then door cards, then the phone
 * entry, and finally the server delete. Any failure stops the chain, reports the failing step to
 * the server and shows an error. Newer-protocol locks, and users with nothing stored on the lock,
 * go straight to the server delete.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.model;

import com.sylelix.base.core.util.CollectionUtils;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BaseActivity;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.params.DeviceSettingParams;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class UserAdminDetailActivityModel extends BaseActivity {

    public LockDevice mLockDevice;

    /**
     * BLE client used for every on-lock delete. The constructor obtains it using the activity's
     * lock address and channel code.
     */
    protected BleOperations mBleLockDevice;

    /**
     * User currently shown. getData replaces it and uploadRole updates its role. The card and
     * phone steps of deletion read it.
     */
    private LockUser mLockUser;

    /**
     * A single loading dialog shared by all requests here. deleteUser shows it once, and each end
     * of the deletion chain, success or failure, cancels it.
     */
    private LoadingDialog mProgressDialog;

    private UserAdminDetailActivity mActivity;

    public UserAdminDetailActivityModel(UserAdminDetailActivity activity, LockDevice lockDevice, LockUser lockUser) {
        super();
        this.mActivity = activity;
        mProgressDialog = new LoadingDialog(mActivity);
        // The client is keyed by the activity's mLockDevice address and channel code.
        mBleLockDevice = BleClientCache.obtain(mActivity, mActivity.mLockDevice.getAddress(), mActivity.mLockDevice.getChannelCode());
        mLockDevice = lockDevice;
        mLockUser = lockUser;
        // Missing lists are replaced with empty ones, so code reading this user's cards and
        // fingerprints gets an empty list instead of null.
        if (mLockUser.getDoorCardList() == null) {
            mLockUser.setDoorCardList(new ArrayList<DoorCard>());
        }
        if (mLockUser.getFingerprintList() == null) {
            mLockUser.setFingerprintList(new ArrayList<Fingerprint>());
        }
    }

    /**
     * 获取用户详情
     */
    public void getData(String lockId, String lockUserNo, String userId) {
        HousekeeperApi.LockUserApi.getLockUserByNo(lockId, lockUserNo, userId, new ResultCallback<LockUser>() {

            @Override
            public void onFailure(int errorCode, String message) {

            }

            @Override
            public void onSuccess(LockUser lockUser, int errorCode, String message) {
                mLockUser = lockUser;
                // Stores the fresh user in DeviceCache as the setting-device user, which is where
                // DoorPwdAddActivity and DoorPwdAllocationActivity read it from.
                DeviceCache.setSettingDeviceUser(mLockUser);
                mActivity.updateUI();
            }

            @Override
            public void onAfter(int id) {
                // Closes the loading dialog once the request has finished.
                mProgressDialog.cancel();
            }
        });
    }

    /**
     * 手机开门
     */
    public void openByPhone(String lockId, LockUser lockUser, boolean isChecked) {
        final DeviceSettingParams params = new DeviceSettingParams();
        // The new switch state is sent together with the lock id and the user's id.
        params.setUnlockPermission(lockId, lockUser.getUserId(), isChecked);
        HousekeeperApi.DeviceApi.updateDeviceRelation(params, new ResultCallback<Object>() {

            @Override
            public void onStart(Request request, int id) {
                mProgressDialog.show();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.showToast(mActivity, message);
            }

            @Override
            public void onSuccess(Object object, int errorCode, String message) {
                if (isChecked) {
                    ToastUtils.showToast(mActivity, R.string.public_setting_user_open_method_phone_allow);
                } else {
                    ToastUtils.showToast(mActivity, R.string.public_setting_user_open_method_phone_prohibit);
                }
                // The local flag changes only after the server accepts, so a failed request leaves
                // the model at its old value.
                lockUser.setAllowPhoneUnlock(isChecked);
            }

            @Override
            public void onAfter(int id) {
                mProgressDialog.cancel();
            }
        });
    }

    /**
     * 角色调整
     */
    public void uploadRole(LockUser lockUser, int selected) {
        LockUserParams params = new LockUserParams();
        params.setLockUser(lockUser);
        params.setRole(selected);
        HousekeeperApi.LockUserApi.saveLockUser(params, new ResultCallback<Object>() {

            @Override
            public void onStart(Request request, int id) {
                mProgressDialog.show();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.public_user_admin_permissions_change_fail)).show();
            }

            @Override
            public void onSuccess(Object object, int errorCode, String message) {
                // Only on success, the role is written to the held mLockUser rather than the
                // lockUser argument, and then the UI is refreshed from it.
                mLockUser.setRole(selected);
                mActivity.updateUI();
                ToastUtils.showToast(mActivity, R.string.common_oper_success);
            }

            @Override
            public void onAfter(int id) {
                mProgressDialog.cancel();
            }
        });
    }

    /********************************delete user**************************************************************/
    private void deleteCardFromLock(Iterator<DoorCard> cardBeans) {
        // Deletes one card per call. The success callback calls back in with the same iterator, so
        // cards go one at a time in list order. When the iterator is exhausted, the chain moves on
        // to the phone entry of mLockUser.
        if (cardBeans.hasNext()) {
            DoorCard doorCard = cardBeans.next();
            mBleLockDevice.deleteCard(doorCard.getCardId(), new BleCallback() {

                @Override
                public void onSuccess(IncomingFrame incomingFrame) {
                    deleteCardFromLock(cardBeans);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // Reports the failing step, with the user and card ids, to the server and
                    // stops the chain. Cards left in the iterator, the phone entry and the server
                    // record are not deleted.
                    HttpApi.sendMessage(mLockDevice.getId(), "删除用户(循环删除门卡过程)", true, "当前用户id = " + doorCard.getUserId() + "当前门卡id =" + doorCard.getId(), 2);
                    mProgressDialog.cancel();
                    new AlertDialog2(mActivity).setMessage(mActivity.getString(R.string.public_make_sure_nearby_active) + errorMsg + ":" + errorCode).show();
                }
            });
        } else {
            deletePhoneFromLock(mLockUser);
        }
    }

    private void deleteFingerprintFromLock(Iterator<Fingerprint> fingerprints, LockUser mLockUser) {
        // Same one-at-a-time pattern for fingerprints, keyed on the lock by page id. An exhausted
        // iterator hands over to the card step for the given user.
        if (fingerprints.hasNext()) {
            Fingerprint fingerprint = fingerprints.next();
            mBleLockDevice.deleteFingerprint(fingerprint.getPageId(), new BleCallback() {

                @Override
                public void onSuccess(IncomingFrame incomingFrame) {
                    deleteFingerprintFromLock(fingerprints, mLockUser);
                }

                @Override
                public void onFailed(int errorCode, String key) {
                    HttpApi.sendMessage(mLockDevice.getId(), "删除用户(循环删除指纹过程)", true, "当前用户id = " + fingerprint.getUserId() + "当前指纹id =" + fingerprint.getId(), 2);
                    mProgressDialog.cancel();
                    // Unlike the card step, this dialog does not include the error code or
                    // message.
                    new AlertDialog2(mActivity).setMessage(mActivity.getString(R.string.public_make_sure_nearby_active)).show();
                }
            });
        } else {
            getCardList(mLockUser.getDoorCardList(), mLockUser);
        }
    }

    private void deletePhoneFromLock(LockUser lockUser) {
        // With no phone stored there is nothing to remove from the lock, so the chain goes
        // straight to the server delete.
        if (StringUtils.isPhoneEmpty(lockUser.getPhone())) {
            deleteUserRemote(lockUser);
        } else {
            // The lock entry is keyed by the user's uid when it is present, otherwise by the phone
            // in the user info.
            String phoneKey = lockUser.getUserinfo().getUid() != null ? lockUser.getUserinfo().getUid() : lockUser.getUserinfo().getPhone();

            mBleLockDevice.removePhoneUser(phoneKey, new BleCallback() {
                @Override
                public void onSuccess(IncomingFrame incomingFrame) {
                    deleteUserRemote(lockUser);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // On failure, the user id is reported, the dialog is cancelled and the lock's
                    // error message is shown. The server record is kept.
                    HttpApi.sendMessage(mLockDevice.getId(), "删除用户(循环删除手机号过程)", true, "当前用户id = " + lockUser.getUserId(), 2);
                    mProgressDialog.cancel();
                    new AlertDialog2(mActivity).setMessage(errorMsg).show();
                }
            });
        }
    }

    private void deleteUserRemote(final LockUser lockUser) {
        HousekeeperApi.LockUserApi.deleteLockUser(mActivity.mLockDevice.getId(), lockUser.getUserId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String message) {

                mProgressDialog.cancel();
                new AlertDialog2(mActivity).setSingleButton(true).setMessage(message).show();

            }

            @Override
            public void onSuccess(Object object, int errorCode, String message) {
                mProgressDialog.cancel();
                // Posts a TaggedValue with MainHomeFragment.class as value and this lock's id as
                // label for EventBus subscribers, then closes the screen.
                TaggedValue taggedValue = new TaggedValue();
                taggedValue.setValue(MainHomeFragment.class);
                taggedValue.setLabel(mLockDevice.getId());
                EventBus.getDefault().post(taggedValue);
                mActivity.finish();
                ToastUtils.showToast(mActivity, R.string.common_oper_success);
            }
        });
    }

    /**
     * 删除用户：旧协议门锁先逐个删除锁内的指纹、门卡、手机号，再删除服务端用户
     */
    public void deleteUser(LockUser lockUser) {
        mProgressDialog.show();
        // A user with no cards, no fingerprints and no phone has nothing on the lock, whatever the
        // protocol.
        if (CollectionUtils.isEmpty(lockUser.getDoorCardList()) && CollectionUtils.isEmpty(lockUser.getFingerprintList()) && StringUtils.isPhoneEmpty(lockUser.getPhone())) {
            deleteUserRemote(lockUser);
            return;
        }
        // New-protocol locks skip the BLE steps and delete only on the server.
        if (mLockDevice.isNewProtocol()) {
            deleteUserRemote(lockUser);
        } else {
            // The chain starts from BleCheckDialog's callback, beginning with the fingerprint list
            // of the given user.
            BleCheckDialog.checkBleThen(mActivity, () -> deleteFingerprintFromLock(lockUser.getFingerprintList().iterator(), lockUser));
        }
    }

    public void getCardList(List<DoorCard> cardBeans, LockUser lockUser) {
        // Starts the card step of the deletion chain, or jumps to the phone step when there are no
        // cards.
        if (CollectionUtils.isNotEmpty(cardBeans)) {
            deleteCardFromLock(cardBeans.iterator());
        } else {
            deletePhoneFromLock(lockUser);
        }
    }

    /********************************delete user**************************************************************/

}
