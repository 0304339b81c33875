/*
 * Lets the user rename or delete one door password of a lock user. initView reads the user and
 * device from DeviceCache, and the password and its list index from the Intent. It also builds the
 * loading dialog, the two-item select dialog and the Bluetooth client that the click handlers
 * depend on. Renaming sends the new name to the server and, on success, patches the cached user at
 * that index. Deleting either sends a device command through the server or removes the key over
 * Bluetooth and then on the server.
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
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ActivityUserDoorPwdChangeBinding;
import com.sylelix.hoursekeeper.type5.protocol.request.DeviceCommandRequest;

import okhttp3.Request;

public class UserDoorPwdChangeActivity extends BaseAntsGPActivity<ActivityUserDoorPwdChangeBinding> {
    public static final String KEY_DOOR_PWD = "KEY_DOOR_PWD";

    /**
     * Password being edited, deserialized from the Intent extra under KEY_DOOR_PWD; initView
     * dereferences it right away, so the extra must be present.
     */
    private DoorPwd doorPwd;
    LoadingDialog mProgressDialogUtil;
    LockDevice mLockDevice;
    /**
     * Index of doorPwd in mLockUser's password list; both the rename and the Bluetooth delete
     * paths address the cached list by this index.
     */
    int position;
    LockUser mLockUser;
    private BleOperations bleLockDevice;
    private SelectDialog selectDialog;

    /**
     * The lock must confirm the Bluetooth deletion before the server record is removed, so a
     * lock-side failure leaves the server untouched and only shows the message. The loading dialog
     * is cancelled by hand in every terminal branch because these callbacks have no onAfter hook.
     */
    private void reqDeletePwdNewByBle(DoorPwd doorPwd) {
        BleCheckDialog.checkBleThen(mActivity, () -> {
            mProgressDialogUtil.show();
            // The numeric pwdId is turned into its decimal string form, so a pwdId of 5 is sent as
            // "5".
            bleLockDevice.deleteKey("00", doorPwd.getPwdId() + "", new BleCallback() {
                @Override
                public void onFailed(int code, String msg) {
                    mProgressDialogUtil.cancel();
                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(msg).show();
                }

                @Override
                public void onSuccess(IncomingFrame incomingFrame) {
                    HousekeeperApi.LockUserApi.DoorPwdApi.removeDoorPwd(doorPwd.getId(), mLockDevice.getId(), new ResultCallback<Object>() {
                        @Override
                        public void onFailure(int code, String message) {
                            mProgressDialogUtil.cancel();
                            ToastUtils.showToast(mActivity, message);
                        }

                        @Override
                        public void onSuccess(Object data, int code, String message) {
                            mProgressDialogUtil.cancel();
                            // With an int argument, remove drops the entry at that index rather
                            // than a matching object, so position must still match the list's
                            // current order.
                            mLockUser.getDoorPwdList().remove(position);
                            ToastUtils.showToast(mActivity, R.string.common_delete_success);
                            finish();
                        }
                    });
                }
            });
        });
    }

    /**
     * Confirming the prompt only installs the listener on selectDialog. The chosen item then picks
     * the path: 0 runs the server command delete and 1 runs the Bluetooth delete.
     */
    public void delete(DoorPwd doorPwd, LockDevice lockDevice) {

        AlertDialog2.create(mActivity).setMessage(mActivity.getString(R.string.public_card_add_method_delete_pwd, doorPwd.getName())).setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                selectDialog.setSelectListener(new ItemSelectListener() {
                    @Override
                    public void onSelect(View view, String text, int position) {
                        switch (position) {
                            case 0:
                                delete();
                                break;
                            case 1:
                                reqDeletePwdNewByBle(doorPwd);
                                // blue tooth delete pwd
                                break;

                        }
                    }
                });
                // Delegates to the listener's default confirm so its usual return value, and
                // whatever dismissal that implies, is kept.
                return super.onConfirm(v);
            }
        }).show();


    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected void initView() {

        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        Intent intent = getIntent();
        doorPwd = (DoorPwd) intent.getSerializableExtra(KEY_DOOR_PWD);
        // Falls back to index 0 when the caller passes no "position" extra.
        position = intent.getIntExtra("position", 0);
        mProgressDialogUtil = new LoadingDialog(this);
        mDataBinding.changeName.setText(doorPwd.getName());
        // Limits the name field to alphanumeric input, so typed or pasted characters outside that
        // set are filtered out.
        mDataBinding.changeName.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});

        selectDialog = new SelectDialog(this,getString(R.string.remote_deletion),getString(R.string.delete_locally));
        // Gets a Bluetooth client for this lock's address and channel code; mLockDevice must
        // already be set from the cache above.
        bleLockDevice = BleClientCache.obtain(mActivity,mLockDevice.getAddress(),mLockDevice.getChannelCode());
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_complete_btn) {
            // An empty name is rejected locally with a dialog and no request is sent.
            if (StringUtils.isEmpty(mDataBinding.changeName.getText().toString()))
                AlertDialog2.create(mActivity).setSingleButton(true).setMessage(getString(R.string.password_name_must_be_specified)).show();
            else {
                PasswordParams passwordParams =new PasswordParams();
                passwordParams.setIdAndName(doorPwd.getId(), mDataBinding.changeName.getText().toString());
                HousekeeperApi.LockUserApi.DoorPwdApi.updateDoorPwd(passwordParams,new ResultCallback<Object>() {
                    // onStart and onAfter bracket the request, so the loading dialog appears when
                    // the request starts and is hidden after either success or failure.
                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        mProgressDialogUtil.cancel();
                    }


                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.showToast(mActivity, message);
                    }

                    @Override
                    public void onSuccess(Object allLockInfo, int code, String message) {
                        // Updates the cached entry at position and then stores the user back into
                        // DeviceCache, keeping the cache in step with the server without
                        // refetching.
                        mLockUser.getDoorPwdList().get(position).setName(mDataBinding.changeName.getText().toString());
                        DeviceCache.setSettingDeviceUser(mLockUser);
                        ToastUtils.showToast(mActivity, getString(R.string.password_has_been_changed));
                        finish();
                    }
                });
            }
        } else if (viewId == R.id.card_delete) {
            // A pwdId of 0 is refused with a message and never reaches either delete path.
            if (doorPwd.getPwdId() == 0) {
                AlertDialog2.create(mActivity).setMessage(getString(R.string.administrator_password_cannot_be_deleted)).setSingleButton(true).show();
            } else {
                delete(doorPwd, mLockDevice);
            }
        }
    }



    @Override
    protected ActivityUserDoorPwdChangeBinding setViewBinding() {
        return ActivityUserDoorPwdChangeBinding.inflate(getLayoutInflater());
    }

    /**
     * Asks the server to issue a delete command to the device, sending the password's pwdId as
     * userId. Unlike the Bluetooth path, it leaves the cached password list as it is.
     */
    private void delete() {
        mProgressDialogUtil.show();
        BaseParams params = new BaseParams();
        params.addParams("deviceId", doorPwd.getDeviceId());
        params.addParams("commandType", 3);
        params.addParams("keyType", 3);
        params.addParams("userId", doorPwd.getPwdId());
        // The fixed commandType, keyType and validTime values go to the server exactly as written
        // here.
        params.addParams("validTime", 120);

        new DeviceCommandRequest(params, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                mProgressDialogUtil.cancel();
                ToastUtils.showToast(mActivity, message);
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                mProgressDialogUtil.cancel();
                // The screen closes only after the user confirms the result message, not as soon
                // as the request succeeds.
                AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.new_protocol_pwd_delete), new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        finish();
                        return super.onConfirm(v);
                    }
                });
            }
        }).send();
    }
}
