/*
 * Shows one door card of a lock user and lets the user rename or delete it. initView must run
 * first: it loads the user and device from DeviceCache, reads the card and its list position from
 * the intent, and builds the dialogs and BLE client that onClick and the delete methods use.
 * Deleting goes through a confirmation dialog and then a route chosen by the device. New-protocol
 * locks get a server device command, or a choice registered on selectDialog when
 * DeviceModels.isVersionDated2100 accepts the device. Other locks do a BLE delete, skipped when
 * the card has no card id, followed by server removal. Renaming calls the server and then updates
 * the cached user's card at the same position.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi.LockUserApi.DoorCardApi;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserCardChangeActivittyBinding;
import com.sylelix.hoursekeeper.type5.protocol.request.DeviceCommandRequest;

import okhttp3.Request;

public class UserCardChangeActivity extends BaseAntsGPActivity<Type5UserCardChangeActivittyBinding> {
    /**
     * Intent extra key for the Serializable DoorCard; the caller also passes the card's index
     * under "position".
     */
    public static final String KEY_DOORCARD = "KEY_DOORCARD";
    SelectDialog selectDialog;
    LoadingDialog mProgressDialogUtil;
    BleOperations bleLockDevice;
    private LockUser mLockUser;
    private DoorCard doorCard;

    /**
     * 从服务器删除卡
     */
    final void reqDeleteCard(DoorCard doorCard) {
        // Removes the card record on the server, then drops the entry at position from the cached
        // user's card list. It therefore relies on the intent's position being this card's index
        // in that list. It is the last step of both BLE delete routes and cancels the loading
        // dialog they leave open.
        DoorCardApi.removeDoorCard(doorCard.getId(), doorCard.getDeviceId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String error) {
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, error);
            }

            @Override
            public void onSuccess(Object response, int code, String msg) {
                mProgressDialogUtil.cancel();
                // remove(int) removes by index, not by matching the DoorCard object.
                mLockUser.getDoorCardList().remove(position);
                ToastUtils.show(mActivity, R.string.common_delete_success);
                finish();
            }
        });
    }

    /**
     * 蓝牙删除
     */
    final void reqDeleteCardNewByBle(DoorCard doorCard) {
        // Runs only once BLE is confirmed. The lock-side delete uses deleteKey with key type "02"
        // and the card id, and the server record is removed only after the lock accepts it.
        BleCheckDialog.checkBleThen(mActivity, () -> {
            mProgressDialogUtil.show();
            bleLockDevice.deleteKey("02", doorCard.getCardId(), new BleCallback() {
                @Override
                public void onFailed(int code, String message) {
                    // On a lock failure reqDeleteCard is not called, so the server record stays.
                    mProgressDialogUtil.cancel();
                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(message).show();
                }

                @Override
                public void onSuccess(IncomingFrame frame) {
                    reqDeleteCard(doorCard);
                }
            });
        });
    }

    /**
     * 新协议删除
     */
    final void reqDeleteCardNewProtocol(DoorCard doorCard) {
        // Sends a device command through the server instead of BLE; the numeric codes and the 120
        // validTime are passed as they stand.
        mProgressDialogUtil.show();

        BaseParams baseParams = new BaseParams();
        baseParams.addParams("deviceId",doorCard.getDeviceId());
        baseParams.addParams("commandType",3);
        baseParams.addParams("keyType",2);
        // The card id travels under the "userId" key.
        baseParams.addParams("userId",doorCard.getCardId());
        baseParams.addParams("validTime", 120);

        //删除 卡需要传的参数
        new DeviceCommandRequest(baseParams, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onSuccess(Object obj, int code, String msg) {
                mProgressDialogUtil.cancel();
                // On success the local card list is left as is; the screen closes when the
                // single-button message is confirmed.
                AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.new_protocol_card_delete), new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        finish();
                        return super.onConfirm(v);
                    }
                });
            }
        }).send();
    }

    /**
     * Index of this card in the cached user's door card list, read from the intent with 0 as
     * default; both deletion and rename use it.
     */
    private int position;
    LockDevice mLockDevice;
    //删除卡
    public void deleteCard(DoorCard card, LockDevice device) {
        // Nothing is deleted until this confirmation is accepted; the message includes the card
        // name.
        AlertDialog2.create(mActivity).setMessage(mActivity.getString(R.string.public_card_add_method_delete_card, card.getName())).setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                if (mLockDevice.isNewProtocol()) {
                    if (DeviceModels.isVersionDated2100(mLockDevice)) {
                        // For these devices the route is left to selectDialog. Item 0 is the
                        // remote command and item 1 is the BLE delete followed by server removal,
                        // matching the order the options were given in initView.
                        selectDialog.setSelectListener(new ItemSelectListener() {
                            @Override
                            public void onSelect(View view, String text, int position) {
                                switch (position) {
                                    case 0:
                                        reqDeleteCardNewProtocol(card);
                                        break;
                                    case 1:
                                        reqDeleteCardNewByBle(card);
                                        break;
                                }
                            }
                        });
                    } else {
                        reqDeleteCardNewProtocol(card);
                    }
                } else
                    BleCheckDialog.checkBleThen(mActivity, () -> {
                        // With no card id there is nothing to pass to deleteCard, so only the
                        // server record is removed.
                        if (StringUtils.isEmpty(card.getCardId())) {
                            reqDeleteCard(card);
                        } else {
                            // Old-protocol lock: the lock deletes first, and reqDeleteCard follows
                            // only on success.
                            bleLockDevice.deleteCard(card.getCardId(), new BleCallback() {
                                @Override
                                public void onFailed(int code, String message) {
                                    mProgressDialogUtil.cancel();
                                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(message).show();
                                }

                                @Override
                                public void onSuccess(IncomingFrame frame) {
                                    reqDeleteCard(card);
                                }
                            });
                        }
                    });
                return super.onConfirm(v);
            }
        }).show();
    }


    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initView() {
        // Every field set here backs later calls, so onClick and the delete methods assume
        // initView has already run.
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        Intent intent = getIntent();
        doorCard = (DoorCard) intent.getSerializableExtra(KEY_DOORCARD);
        position = intent.getIntExtra("position", 0);

        mProgressDialogUtil = new LoadingDialog(this);
        mDataBinding.changeCardName.setText(doorCard.getName());
        // Limits the new name to what InputWidgets.createAlphanumericFilter lets through.
        mDataBinding.changeCardName.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});
        // Option order matters: deleteCard's select listener treats index 0 as
        // R.string.remote_deletion and index 1 as R.string.delete_locally.
        selectDialog = new SelectDialog(this, getString(R.string.remote_deletion), getString(R.string.delete_locally));

        // BLE client for the cached setting device's address and channel code, used by both BLE
        // delete routes.
        bleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_delete) {
            deleteCard(doorCard, mLockDevice);
        } else if (id == R.id.common_complete_btn) {
            //判断空
            if (StringUtils.isEmpty(mDataBinding.changeCardName.getText().toString())) {
                // An empty name is refused with a dialog and no request is sent.
                AlertDialog2.create(mActivity)
                        .setSingleButton(true)
                        .setMessage(getString(R.string.public_card_change_card_not_null))
                        .show();
            } else {
                CardParams params = new CardParams();
                // A rename goes through updateDoorCard, carrying the existing card id with the new
                // name.
                params.setIdAndCardName(doorCard.getId(),mDataBinding.changeCardName.getText().toString());
                DoorCardApi.updateDoorCard(params, new ResultCallback<Object>() {
                    @Override
                    public void onAfter(int id) {
                        // The loading dialog is shown in onStart and cancelled here in onAfter,
                        // not in onSuccess or onFailure.
                        mProgressDialogUtil.cancel();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        ToastUtils.show(mActivity, error);
                    }

                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(Object response, int code, String msg) {
                        // Renames the entry at position in the cached user and writes the user
                        // back, so later DeviceCache.getSettingDeviceUser calls return the new
                        // name.
                        mLockUser.getDoorCardList().get(position).setName(mDataBinding.changeCardName.getText().toString());
                        DeviceCache.setSettingDeviceUser(mLockUser);

                        ToastUtils.show(mActivity, getResources().getText(R.string.public_card_add_method_change_card_name_succeed));
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected Type5UserCardChangeActivittyBinding setViewBinding() {
        return Type5UserCardChangeActivittyBinding.inflate(getLayoutInflater());
    }
}
