/*
 * Edits either the role name or the phone number of the lock user cached in DeviceCache, as chosen
 * by the KEY_TYPE intent extra (1 for name, 2 for phone). initView builds one LockUserParams from
 * the cached user, and each save attempt changes that shared object before sending it. A name
 * change goes straight to the server and then posts an EventBus event. A phone change is first
 * checked against the device's other users, then written to the lock over Bluetooth, and only then
 * saved on the server. After a failed server save, params is refilled from the cached user.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleResponseCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserNameAndPhoneChangeActivityBinding;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 安居锁管理员信息修改与添加用户权限手机号码添加
 */
public class UserNameAndPhoneChangeActivity extends BaseAntsGPActivity<Type5UserNameAndPhoneChangeActivityBinding> {

    public static final String KEY_TYPE = "key_change_type";
    /**
     * 修改安居锁用户名
     */
    private final static int NAME_CHANGE = 1;
    /**
     * 给安居锁添加普通用户添加手机号码
     */
    private final static int PHONE_CHANGE = 2;
    private LockUser mLockUser;
    /**
     * Mode read from KEY_TYPE. Any other value, such as the default 0, sets up no title or input,
     * and a non-empty save then does nothing.
     */
    private int change_type;
    /**
     * 安居锁管理员信息更新请求
     */
    private LockUserParams params;
    private LockDevice mLockDevice;
    LoadingDialog mProgressDialogUtil;
    /**
     * Users of the same device, filled by reqLockUserList only in phone mode, for the
     * duplicate-number check.
     */
    private List<LockUser> lockUser = new ArrayList<>();

    /**
     * 通过蓝牙添加手机号
     */
    private void addPhoneToDevice(final String phoneNum) {
        // For example, entering a number that another listed user already has shows an error toast
        // and stops before any Bluetooth work. If the list request has not returned or has failed,
        // the list is empty and the check passes.
        for (LockUser lockUsers : lockUser) {
            String phone = lockUsers.getPhone();
            if (phoneNum.equals(phone)) {
                ToastUtils.show(mActivity, R.string.public_change_phone_error);
                return;
            }
        }
        BleCheckDialog.checkBleThen(UserNameAndPhoneChangeActivity.this, ()-> {
            // params receives the phone number here for the later server save, while the Bluetooth
            // command is given phoneNum directly.
            params.setPhone(phoneNum);
            mProgressDialogUtil.show();
            BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode()).addPhoneUser(phoneNum,
                    new BleResponseCallback() {
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            // A Bluetooth failure shows a fixed string resource instead of
                            // errorMsg, and nothing is sent to the server.
                            mProgressDialogUtil.cancel();
                            new AlertDialog2(UserNameAndPhoneChangeActivity.this).setSingleButton(true).
                                    setMessage(getResources().getString(R.string.public_user_info_make_sure_ble_open)).
                                    show();
                        }

                        @Override
                        public void onSuccess(IncomingFrame incomingFrame) {
                            mProgressDialogUtil.cancel();
                            // The server save runs only after the lock accepts the number, which
                            // keeps the lock and the server in step.
                            reqAddLockUserPhone(phoneNum);
                        }
                    });
        });
    }
    /**
     * Saves params, which already carries the new phone number, on the server. phoneNum is used
     * only to update the cached user on success.
     */
    final void reqAddLockUserPhone(String phoneNum) {
        HousekeeperApi.LockUserApi.updateLockUserPhone(params, new ResultCallback<Object>() {
            @Override
            public void onAfter(int code) {
                mProgressDialogUtil.cancel();
            }
            @Override
            public void onStart(Request request, int code) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure, params is reset from the cached user, which still holds the old
                // values, and the server's message is shown.
                params.setLockUser(mLockUser);
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onSuccess(Object object, int code, String msg) {
                // The cached user changes only after the server confirms.
                mLockUser.setPhone(phoneNum);
                finish();
            }
        });
    }

    /**
     * 请求当前设备下所有用户
     */
    private void reqLockUserList() {
        // Fetches all users of this device by device id and appends them to lockUser. A failure
        // only shows a toast, which leaves the duplicate check with an empty list.
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onSuccess(List<LockUser> object, int code, String msg) {
                // Appends rather than replaces; initView calls this once, in phone mode only.
                lockUser.addAll(object);
            }

            @Override
            public void onAfter(int code) {
            }

            @Override
            public void onStart(Request request, int code) {
            }
        });
    }
    /**
     * 更新用户名
     */
    private void reqUpdateLockUser(final String newName) {
        // Sends params, which already holds the new role name, to the server. The cached user is
        // renamed only on success.
        HousekeeperApi.LockUserApi.saveLockUser(params, new ResultCallback<Object>() {
            @Override
            public void onAfter(int code) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onStart(Request request, int code) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Refills params from the cached user so the rejected name is not carried into the
                // next attempt; no message is shown here.
                params.setLockUser(mLockUser);
            }

            @Override
            public void onSuccess(Object object, int code, String msg) {
                mLockUser.setRoleName(newName);
                // Posts a TaggedValue to the default EventBus, with MainHomeFragment's class as
                // the value and the device id as the label, for subscribers that react to this
                // device's change.
                TaggedValue tag = new TaggedValue<>();
                tag.setValue(MainHomeFragment.class);
                tag.setLabel(mLockDevice.getId());
                EventBus.getDefault().post(tag);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        mLockDevice = DeviceCache.getSettingDevice();
        mLockUser = DeviceCache.getSettingDeviceUser();
        // params starts from the cached user's fields through setLockUser and is then changed by
        // each save attempt.
        params = new LockUserParams();
        params.setLockUser(mLockUser);
        mProgressDialogUtil = new LoadingDialog(this);
        change_type = getIntent().getIntExtra(KEY_TYPE, 0);
        switch (change_type) {
            case NAME_CHANGE: //修改用户名称
                mDataBinding.titleBar.setTitle(getString(R.string.public_user_name_change));
                mDataBinding.changeLockUser.setText(mLockUser.getRoleName());
                // Name mode limits input to 16 characters; phone mode limits it to 11 characters
                // and uses a phone keyboard.
                mDataBinding.changeLockUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                mDataBinding.changeLockUser.setHint(R.string.public_user_name_change_hint);
                break;
            case PHONE_CHANGE: //添加用户权限给安居锁添加手机号码
                mDataBinding.titleBar.setTitle(getString(R.string.public_user_info_change_userphone));
                mDataBinding.changeLockUser.setText(mLockUser.getPhone());
                mDataBinding.changeLockUser.setInputType(InputType.TYPE_CLASS_PHONE);
                mDataBinding.changeLockUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                mDataBinding.changeLockUser.setHint(R.string.public_user_message_change_phone);
                // The user list is loaded only in phone mode, because only addPhoneToDevice checks
                // it.
                reqLockUserList();
                break;
        }

        mDataBinding.titleBar.setBackClickListener(view -> {
            finish();
        });
    }

    /**
     * Empty input shows a toast that depends on the mode. Non-empty input is written into params
     * and sent down the path for that mode.
     */
    public void onClick(View v) {
        String text = mDataBinding.changeLockUser.getText().toString();
        if (StringUtils.isEmpty(text)) {
            if (change_type == NAME_CHANGE) {
                ToastUtils.show(mActivity, R.string.public_user_admin_username_null);
            } else {
                ToastUtils.show(mActivity, R.string.common_phone_null);
            }
        } else {
            switch (change_type) {
                case NAME_CHANGE:
                    params.setRoleName(text);
                    reqUpdateLockUser(text);
                    break;
                case PHONE_CHANGE:
                    params.setPhone(text);
                    addPhoneToDevice(text);
                    break;
            }
        }
    }

    /**
     * Only clears the input field; nothing is sent.
     */
    public void onDeleteClick(View v) {
        mDataBinding.changeLockUser.setText("");
    }

    @Override
    protected Type5UserNameAndPhoneChangeActivityBinding setViewBinding() {
        return Type5UserNameAndPhoneChangeActivityBinding.inflate(getLayoutInflater());
    }
}
