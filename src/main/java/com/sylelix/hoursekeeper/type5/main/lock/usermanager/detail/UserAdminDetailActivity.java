/*
 * Shows one user of a lock and lets the viewing user change that user's name, phone, role, unlock
 * permissions, time limits and credentials (fingerprints, cards, keypad passwords, faces). Each
 * resume or pull-to-refresh calls getLockUserInfo, which fetches the device with its target user,
 * replaces mLockDevice, mLockUser and userAdminDetailModel, and then calls updateUI to fill every
 * view. Click handlers read those fields and selectDialog, so they depend on a completed load.
 * They check permission through LockAuthority before they open an editing screen or call the
 * model. Adding a keypad password runs as a chain of dialogs: showUserPasswordDialog,
 * checkPwdAndClearConfig, showEnterNewPwd, a Bluetooth write to the lock, uploadPwdNew,
 * inputPwdName, reqPwdName and finally showPwdAddContinue.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.PhoneUtil;
import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.PlaceholderHolder;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminDetailActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardAllocationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card.CardListAdapter;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face.FaceAllocationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face.FaceChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face.FaceRecognitionListAdapter;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerAllocationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.FingerprintListAdapter;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.model.UserAdminDetailActivityModel;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd.DoorPwdAllocationActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd.DoorPwdListAdapter;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.time.TimeManagerActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserCardChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserDoorPwdChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserFingerprintChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.userdetail.UserNameAndPhoneChangeActivity;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.network_request.service.DeviceService;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one lock user, driven by three intent extras. It keeps local copies of the credential
 * lists that its adapters display.
 */
public class UserAdminDetailActivity extends BaseAntsGPActivity<Type5UserAdminDetailActivityBinding> {

    /**
     * Intent extra key for the boolean add-mode flag; in add mode the complete button is shown and
     * the remote-unlock switch starts unchecked when the viewer lacks remote rights.
     */
    public static final String KEY_IS_ADD = "KEY_IS_ADD";

    /**
     * Intent extra key for the lock device id; initView finishes the screen when this extra is
     * empty.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /**
     * Intent extra key for the id of the user shown on this screen; it is passed with the device
     * id to DeviceService.getLockDevice.
     */
    public static final String KEY_TARGET_USER_ID = "KEY_TARGET_USER_ID";

    private String deviceId;

    private String targetUserId;

    /**
     * Read from KEY_IS_ADD in initView and consulted again in updateUI when the remote-unlock
     * switch is set.
     */
    private boolean isAdd = false;

    /**
     * Rebuilt on every successful load, so it always wraps the latest mLockDevice and mLockUser;
     * it stays null until the first load finishes.
     */
    UserAdminDetailActivityModel userAdminDetailModel;

    /**
     * The user being shown and edited, taken from getTargetLockUser. The viewer is
     * mLockDevice.getLockUser(), whose role gates most actions here.
     */
    LockUser mLockUser;

    private DoorPwdListAdapter mDoorPwdListAdapter;

    /**
     * The same list instance is handed to its adapter in initData; updateUI clears and refills it
     * so the adapter sees the new items.
     */
    private ArrayList<DoorPwd> mDoorPwdList;

    private FingerprintListAdapter mFingerprintListAdapter;

    private CardListAdapter mCardListAdapter;

    private ArrayList<Fingerprint> mFingerprints;

    private ArrayList<DoorCard> mDoorCardLists;
    private ArrayList<FaceRecognition> mFaceList;

    /**
     * Bluetooth session for the lock, obtained from BleClientCache by address and channel code in
     * each updateUI call; the password chain uses it to add a code and to leave add mode.
     */
    BleOperations mBleLockDevice;

    LoadingDialog mProgressDialogUtil;

    /**
     * Add-entry chooser. Position 0 means allocation and position 1 means adding over Bluetooth.
     * For the KS7A5_s model it is built with only the first item.
     */
    private SelectDialog selectDialog;
    /**
     * Role chooser with two items; the listener maps position 0 to role 2 and position 1 to role 3
     * before uploading.
     */
    private SelectDialog roleSelectDialog;
    private FaceRecognitionListAdapter mFaceListAdapter;

    /**
     * Device as loaded from the server, holding the viewer's own lock user and the product and
     * protocol details that decide which sections are shown.
     */
    public LockDevice mLockDevice;

    /**
     * Day names indexed by the numbers in the user's week-repeat string, for example index 3 gives
     * the fourth entry of common_week_days.
     */
    private String[] weekSelectDate;

    @Override
    protected void initData() {
        // Each of the four lists is created empty and bound to its adapter once; afterwards only
        // its contents change, never the reference.
        mFingerprints = new ArrayList<>();
        mFingerprintListAdapter = new FingerprintListAdapter(UserAdminDetailActivity.this, mFingerprints);
        mDataBinding.userFingerprintGv.setAdapter(mFingerprintListAdapter);

        mDoorCardLists = new ArrayList<>();
        mCardListAdapter = new CardListAdapter(UserAdminDetailActivity.this, mDoorCardLists);
        mDataBinding.cardList.setAdapter(mCardListAdapter);

        mDoorPwdList = new ArrayList<>();
        mDoorPwdListAdapter = new DoorPwdListAdapter(UserAdminDetailActivity.this, mDoorPwdList);
        mDataBinding.pwdList.setAdapter(mDoorPwdListAdapter);

        mFaceList = new ArrayList<>();
        mFaceListAdapter = new FaceRecognitionListAdapter(UserAdminDetailActivity.this, mFaceList);
        mDataBinding.faceList.setAdapter(mFaceListAdapter);

        // Loaded here so updateUI can turn week-repeat digits into names without reading resources
        // again.
        weekSelectDate = getResources().getStringArray(R.array.common_week_days);
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(view -> finish());

        mDataBinding.userRoleSet.setOnClickListener(view -> {
            // Only a super admin viewer gets past the first check, and the second check refuses
            // changing the viewer's own role.
            if (LockAuthority.checkSuperAdmin(mActivity, mLockDevice, false)) {
                if (LockAuthority.checkNotSelf(mActivity, mLockUser, true)) {
                    roleSelectDialog.setSelectListener(new ItemSelectListener() {
                        @Override
                        public void onSelect(View host, String item, int position) {
                            // Converts the dialog position into a role number: 0 becomes 2 (the
                            // person role) and 1 becomes 3 (visitor), matching how updateUI labels
                            // roles 2 and default.
                            userAdminDetailModel.uploadRole(mLockUser, position + 2);
                        }
                    });
                }
            }
        });

        mDataBinding.userFingerprintGv.setOnItemClickListener((parent, view, position, id) -> {
            // Positions below the list size are existing fingerprints; any later position is
            // treated as the add entry.
            if (position < mFingerprints.size()) {
                if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                    Intent intent = new Intent(UserAdminDetailActivity.this, UserFingerprintChangeActivity.class);
                    // The chosen fingerprint and its index go to the change screen, which edits it
                    // separately from this list.
                    intent.putExtra("KEY_FINGERPRINT", mFingerprints.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            } else {
                // A viewer with role 1 on a new-protocol lock can allocate fingerprints. When
                // isVersionDated2100 also holds, selectDialog lets them choose between allocation
                // and Bluetooth adding.
                if (mLockDevice.getLockUser().getRole() == 1 && mLockDevice.isNewProtocol()) {
                    if (DeviceModels.isVersionDated2100(mLockDevice)) {
                        selectDialog.setSelectListener(new ItemSelectListener() {
                            @Override
                            public void onSelect(View host, String item, int position) {
                                switch (position) {
                                    case 0:
                                        startActivity(FingerAllocationActivity.class);
                                        break;
                                    case 1:
                                        startActivity(FingerAddActivity.class);
                                        break;
                                }
                            }
                        });
                        // Returns here so the direct jump to allocation below runs only for
                        // devices where isVersionDated2100 is false.
                        return;
                    }
                    startActivity(FingerAllocationActivity.class);
                } else {
                    // Other viewers can only add over Bluetooth, and only when they may operate on
                    // this user.
                    if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                        startActivity(FingerAddActivity.class);
                    }
                }
            }


        });


        // Same routing as the fingerprint grid: existing cards open the card editor, and the add
        // entry leads to allocation or Bluetooth adding depending on viewer role, protocol and
        // isVersionDated2100.
        mDataBinding.cardList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mDoorCardLists.size()) {
                if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                    Intent intent = new Intent(UserAdminDetailActivity.this, UserCardChangeActivity.class);
                    intent.putExtra("KEY_DOORCARD", mDoorCardLists.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            } else {
                // The two conditions are the same as for fingerprints, written in the opposite
                // order; && still evaluates them left to right.
                if (mLockDevice.isNewProtocol() && mLockDevice.getLockUser().getRole() == 1) {
                    if (DeviceModels.isVersionDated2100(mLockDevice)) {
                        selectDialog.setSelectListener(new ItemSelectListener() {
                            @Override
                            public void onSelect(View host, String item, int position) {
                                switch (position) {
                                    case 0:
                                        startActivity(CardAllocationActivity.class);
                                        break;
                                    case 1:
                                        startActivity(CardAddActivity.class);
                                        break;
                                }
                            }
                        });
                        return;
                    }
                    startActivity(CardAllocationActivity.class);
                } else {
                    if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                        startActivity(CardAddActivity.class);
                    }
                }
            }
        });

        // Existing passwords open the password editor; the add entry offers allocation or the
        // keypad password chain that starts at showUserPasswordDialog.
        mDataBinding.pwdList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mDoorPwdList.size()) {
                if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                    Intent intent = new Intent(UserAdminDetailActivity.this, UserDoorPwdChangeActivity.class);
                    intent.putExtra("KEY_DOOR_PWD", mDoorPwdList.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            } else { //点击加号
                // Unlike fingerprints and cards, the password chooser is not limited by
                // isVersionDated2100; updateUI shows this section only when that check passes.
                if (mLockDevice.isNewProtocol() && mLockDevice.getLockUser().getRole() == 1) {
                    selectDialog.setSelectListener(new ItemSelectListener() {
                        @Override
                        public void onSelect(View host, String item, int position) {
                            switch (position) {
                                case 0:
                                    startActivity(DoorPwdAllocationActivity.class);
                                    break;
                                case 1:
                                    // Position 1 does not open a screen. It starts the dialog
                                    // chain that verifies the account password and then writes a
                                    // new code to the lock over Bluetooth.
                                    showUserPasswordDialog();
                                    break;
                            }
                        }
                    });
                } else {
                    if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                        showUserPasswordDialog();
                    }
                }

            }
        });

        // Existing faces open the face editor; the add entry only leads to allocation, and only
        // for role 1 viewers on new-protocol locks.
        mDataBinding.faceList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mFaceList.size()) {
                if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                    Intent intent = new Intent(UserAdminDetailActivity.this, FaceChangeActivity.class);
                    intent.putExtra("KEY_FACE", mFaceList.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            } else { //点击加号
                if (mLockDevice.isNewProtocol() && mLockDevice.getLockUser().getRole() == 1) {
                    startActivity(FaceAllocationActivity.class);
                }

            }
        });

        // When the user may not be changed, the switch has already flipped, so it is flipped back
        // with setCheckedNoEvent to avoid firing this listener again.
        mDataBinding.openByPhone.setOnCheckedChangeListener((button, isChecked) -> {
            if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, false)) {
                // Passes the switch's current state, which after the toggle is the value the user
                // asked for.
                userAdminDetailModel.openByPhone(mLockDevice.getId(), mLockUser, button.isChecked());
            } else {
                mDataBinding.openByPhone.setCheckedNoEvent(!mDataBinding.openByPhone.isChecked());
            }
        });

        // Changing remote unlock needs both the right to operate on this user and remote rights of
        // the viewer's own, either super admin or allowed remote unlock.
        mDataBinding.openByRemote.setOnCheckedChangeListener((button, isChecked) -> {
            if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, false)) {
                if (LockAuthority.isSuperAdmin(mLockDevice.getLockUser()) || mLockDevice.getLockUser().isAllowRemoteUnlock()) {
                    modifyRemoteOpen(isChecked);
                } else {
                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.authirity_no_permission)).show();
                    // Reverting with the negated new value restores the previous state without
                    // calling this listener again.
                    mDataBinding.openByRemote.setCheckedNoEvent(!isChecked);
                }
            } else {
                mDataBinding.openByRemote.setCheckedNoEvent(!isChecked);
            }
        });

        // Change type 1 opens the shared name-and-phone screen for the name.
        mDataBinding.userName.setOnClickListener(view -> {
            if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                Intent intent = new Intent(UserAdminDetailActivity.this, UserNameAndPhoneChangeActivity.class);
                intent.putExtra("key_change_type", 1);
                startActivity(intent);
            }
        });


        mDataBinding.userPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a phone number set, tapping offers a call to it; without one it opens the
                // same editor as the name row, using change type 2.
                if (!StringUtils.isEmpty(mLockUser.getPhone())) {//电话不为空
                    AlertDialog2.create(mActivity)
                            .setMessage(getString(R.string.public_user_admin_call_phone, mLockUser.getPhone()))
                            .setConfirmText(getString(R.string.public_user_admin_call))
                            .setListener(new FirmwareDialogListener() {
                                @Override
                                public boolean onConfirm(View host) {
                                    // The call goes through callPhone, so the phone permission is
                                    // checked only after the user confirms.
                                    callPhone(mLockUser.getPhone());
                                    return super.onConfirm(host);
                                }
                            })
                            .show();

                } else {

                    if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, false)) {
                            Intent intent = new Intent(UserAdminDetailActivity.this, UserNameAndPhoneChangeActivity.class);
                            intent.putExtra("key_change_type", 2);
                            startActivity(intent);
                    }
                }
            }
        });

        // A pull-to-refresh reloads the device and user from the server; getLockUserInfo ends the
        // refresh animation on both success and error.
        mDataBinding.refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            getLockUserInfo();
        });
    }

    /**
     * Runs PhoneUtil.call only after CALL_PHONE is granted; if it is refused, a one-button dialog
     * explains that the permission was denied.
     */
    private void callPhone(String phone) {
        checkAndRequestPermission(Manifest.permission.CALL_PHONE, new VoidCallback() {
            @Override
            public void onFailed() {
                AlertDialog2.create(mActivity)
                        .setSingleButton(true)
                        .setMessage(getString(R.string.permission_denied_call_phone))
                        .show();
            }

            @Override
            public void onSuccess() {
                PhoneUtil.call(mActivity, phone);
            }
        });
    }

    @Override
    protected void initView() {
        // Add mode defaults to false when the extra is absent.
        isAdd = getIntent().getBooleanExtra(KEY_IS_ADD, false);

        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);

        targetUserId = getIntent().getStringExtra(KEY_TARGET_USER_ID);

        // The screen cannot load without both ids, so it finishes before any dialog or view is set
        // up.
        if (StringUtils.isEmpty(deviceId, targetUserId)) {
            finish();
            return;
        }

        // Item order matters: the role listener adds 2 to the chosen position.
        roleSelectDialog = new SelectDialog(UserAdminDetailActivity.this, getString(R.string.public_user_admin_person), getString(R.string.public_user_admin_visitor));

        if (isAdd) {
            mDataBinding.toolbarComplete.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.toolbarComplete.setVisibility(View.GONE);
        }


        // The lists are made non-focusable, which keeps the focus away from their items.
        mDataBinding.userFingerprintGv.setFocusable(false);
        mDataBinding.cardList.setFocusable(false);

        // One loading dialog is shared by every network and Bluetooth step, so each path must
        // cancel it when it ends.
        mProgressDialogUtil = new LoadingDialog(mActivity);

    }


    /**
     * Dispatches by view id: one id deletes the user after confirmation, the other opens the
     * time-limit screen.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.role_user_message_delete_role) {
            if (LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, false)) {
                new AlertDialog2(this)
                        .setMessage(getString(R.string.public_user_admin_delete_user, mLockUser.getRoleName()))
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public void onCancel(View host) {
                                super.onCancel(host);
                            }

                            @Override
                            public boolean onConfirm(View host) {
                                // The model performs the deletion; this screen does not finish or
                                // refresh itself here.
                                userAdminDetailModel.deleteUser(mLockUser);
                                return super.onConfirm(host);
                            }
                        }).show();
            }
        } else if (id == R.id.user_time_set) {
            // The || short-circuits, so a super admin viewer skips the operate-user check.
            if (LockAuthority.checkSuperAdmin(mActivity, mLockDevice, false) || LockAuthority.checkCanOperateUser(mActivity, mLockDevice, mLockUser, true)) {
                // The user is stored in DeviceCache before TimeManagerActivity starts.
                DeviceCache.setSettingDeviceUser(mLockUser);
                startActivity(TimeManagerActivity.class);

            }
        }
    }

    /**
     * Handler for the complete button, which is visible only in add mode. If the viewer has no
     * remote-unlock rights, it first asks the server to turn remote unlock off for the new user.
     */
    public void onComplete(View view) {
        if (!mLockDevice.getLockUser().isAllowRemoteUnlock()) {
            // The request is sent and both callbacks are empty; finish() below runs at once
            // without waiting for the result.
            Type5ProtocolLockDevice.TYPE5.modifyAllowRemoteOpen(mLockUser.getUserId(), mLockDevice.getId(),
                    false, new ResultCallback<Object>() {
                        @Override
                        public void onFailure(int code, String message) {
                        }

                        @Override
                        public void onSuccess(Object object, int code, String message) {
                        }
                    });
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared Bluetooth client when the screen is destroyed.
        BleManager.getClient().release();
    }


    /**
     * EventBus handler run on the main thread; any PlaceholderHolder event makes the model reload
     * data for the current user. It reads mLockDevice and mLockUser, so it relies on a completed
     * load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderHolder event) {
        userAdminDetailModel.getData(mLockDevice.getId(), mLockUser.getUserId(), mLockUser.getPhone());
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made in child screens appear when the user returns.
        super.onResume();
        getLockUserInfo();
    }

    /**
     * Fetches the device with its target user, then replaces the shared fields in order: device,
     * user, cached copies, model and finally the UI. On error it only ends the loading state and
     * toasts the message, keeping the previous data.
     */
    private void getLockUserInfo() {
        mProgressDialogUtil.show();
        DeviceService.getLockDevice(this, deviceId, targetUserId).subscribe(lockDevice -> {
            mDataBinding.refreshLayout.finishRefresh();
            mProgressDialogUtil.cancel();
            mLockDevice = lockDevice;
            mLockUser = lockDevice.getTargetLockUser();
            // Both objects are placed in DeviceCache along with the local fields.
            DeviceCache.setSettingDevice(mLockDevice);
            DeviceCache.setSettingDeviceUser(mLockUser);
            // A new model is built for every load so that it always works on the latest device and
            // user objects.
            userAdminDetailModel = new UserAdminDetailActivityModel(this, mLockDevice, mLockUser);
            updateUI();
        }, e -> {
            mDataBinding.refreshLayout.finishRefresh();
            mProgressDialogUtil.cancel();
            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Fills every view from mLockDevice and mLockUser. The try block catches any exception and
     * stops the remaining updates inside it, but the three section-visibility lines after the
     * catch always run.
     */
    public void updateUI() {
        try {

            // The KS7A5_s model gets a chooser with only the allocation item, so choosing
            // Bluetooth adding is impossible on it.
            if (mLockDevice.getProduct() != null && "KS7A5_s".equals(mLockDevice.getProduct().getModel())) {
                selectDialog = new SelectDialog(UserAdminDetailActivity.this, getString(R.string.allocation));
            } else {
                selectDialog = new SelectDialog(UserAdminDetailActivity.this, getString(R.string.allocation), getString(R.string.add_via_ble));
            }

            mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());


            // A viewer with role 3 on a new-protocol lock gets no add entry in any of the four
            // credential lists.
            if (mLockDevice.isNewProtocol() && mLockDevice.getLockUser().getRole() == 3) {
                mFingerprintListAdapter.closeAddBtn();
                mCardListAdapter.closeAddBtn();
                mFaceListAdapter.closeAddBtn();
                mDoorPwdListAdapter.closeAddBtn();
            }

            // The delete row is hidden when the shown user is a super admin.
            if (LockAuthority.isSuperAdmin(mLockUser)) {
                mDataBinding.llDelete.setVisibility(View.GONE);
            } else {
                mDataBinding.llDelete.setVisibility(View.VISIBLE);
            }

            // The same super-admin check on the shown user also hides the phone, remote and
            // time-limit rows.
            boolean isShow = LockAuthority.isSuperAdmin(mLockUser);
            if (isShow) {
                mDataBinding.isAllowPhoneLayout.setVisibility(View.GONE);
                mDataBinding.isAllowRemoteOpen.setVisibility(View.GONE);
                mDataBinding.userTimeSet.setVisibility(View.GONE);
            } else {
                mDataBinding.isAllowPhoneLayout.setVisibility(View.VISIBLE);
                mDataBinding.isAllowRemoteOpen.setVisibility(View.VISIBLE);
                mDataBinding.userTimeSet.setVisibility(View.VISIBLE);
            }


            // This check is on the viewer, not the shown user: only a super admin viewer sees the
            // arrow on the role row.
            if (LockAuthority.isSuperAdmin(mLockDevice.getLockUser())) {
                mDataBinding.permissionNext.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.permissionNext.setVisibility(View.GONE);
            }


            // Read-only mode applies when the shown user is the viewer or has a role number no
            // greater than the viewer's. For example, a role 2 viewer looking at a role 1 or role
            // 2 user gets read-only rows, while a role 1 viewer looking at a role 3 user keeps the
            // switches.
            if (LockAuthority.isSelf(mLockUser) || mLockUser.getRole() <= mLockDevice.getLockUser().getRole()) {
                mDataBinding.isOpenByPhone.setVisibility(View.VISIBLE);
                mDataBinding.openByPhone.setVisibility(View.GONE);
                // In read-only mode the switches are hidden and a text shows opened or closed
                // instead.
                mDataBinding.isOpenByPhone.setText(mLockUser.getAllowPhoneUnlock() ? R.string.public_user_admin_time_opened : R.string.public_user_admin_time_closed);

                mDataBinding.isOpenByRemote.setVisibility(View.VISIBLE);
                mDataBinding.openByRemote.setVisibility(View.GONE);
                mDataBinding.isOpenByRemote.setText(mLockUser.isAllowRemoteUnlock() ? R.string.public_user_admin_time_opened : R.string.public_user_admin_time_closed);
                mDataBinding.permissionNext.setVisibility(View.GONE);
                // Role and time rows are made unclickable here, but updateUI never sets them
                // clickable again.
                mDataBinding.userRoleSet.setClickable(false);
                mDataBinding.timeControlNext.setVisibility(View.GONE);
                mDataBinding.userTimeSet.setClickable(false);
            }


            // Round-cornered avatar with a default icon placeholder while loading.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.public_default_user_icon)
                    .transform(new RoundedCornersTransformation(7, 0));

            com.bumptech.glide.Glide.with(this)
                    .load(mLockUser.getIcon())
                    .apply(options)
                    .into(mDataBinding.lockUserHeadPic);
            mDataBinding.userName.setText(mLockUser.getRoleName());
            mDataBinding.userPhone.setText(mLockUser.getPhone());

            // Role 1 is labelled owner and role 2 person; any other value, including 3, is
            // labelled visitor.
            switch (mLockUser.getRole()) {
                case 1:
                    mDataBinding.userRoleText.setText(R.string.public_user_admin_owner);
                    break;
                case 2:
                    mDataBinding.userRoleText.setText(R.string.public_user_admin_person);
                    break;
                default:
                    mDataBinding.userRoleText.setText(R.string.public_user_admin_visitor);
                    break;
            }

            // Sets the phone switch without firing its listener, so loading data does not send a
            // change request.
            mDataBinding.openByPhone.setCheckedImmediatelyNoEvent(mLockUser.getAllowPhoneUnlock());

            // With time control enabled, the daily window, date range and weekday repeat are
            // shown; otherwise the whole time block is hidden.
            if (mLockUser.getAgingEnable()) {
                mDataBinding.isOpenTimeControl.setText(R.string.public_user_admin_time_opened);
                mDataBinding.timeBlog.setVisibility(View.VISIBLE);

                //处理15：00——次日16：00,

                long startTime = DateUtil.toMillisOfDay(mLockUser.getStartTime());
                // Start and end are compared in whole minutes of the day. When start is at or
                // after end the window crosses midnight: start 22:00 and end 06:00 gives 1320 ≥
                // 360, so the text reads 22:00—, then the tomorrow string, then 06:00.
                long endTime = DateUtil.toMillisOfDay(mLockUser.getEndTime());
                if (startTime / (1000 * 60) >= endTime / (1000 * 60)) {
                    String timeOfDay = DateUtil.formatOrNone(mLockUser.getStartTime(), "HH:mm") + "—" + getString(R.string.public_user_admin_tomorrow) + DateUtil.formatOrNone(mLockUser.getEndTime(), "HH:mm");
                    mDataBinding.timeOfDay.setText(timeOfDay);
                } else {

                    // Same-day window, for example 08:00 and 18:00 gives 480 < 1080, so no
                    // tomorrow string is added.
                    String timeOfDay = DateUtil.formatOrNone(mLockUser.getStartTime(), "HH:mm") + "—" + DateUtil.formatOrNone(mLockUser.getEndTime(), "HH:mm");

                    mDataBinding.timeOfDay.setText(timeOfDay);
                }


                // Date range shown as year/month/day on both ends, joined by a dash.
                String dayAll = DateUtil.formatOrNone(mLockUser.getStartDate(), "yyyy/MM/dd") + "—" + DateUtil.formatOrNone(mLockUser.getEndDate(), "yyyy/MM/dd");
                mDataBinding.dayAll.setText(dayAll);

                // Comma-separated day indexes, where 0 and 6 form the weekend pair; exact strings
                // map to the work-day, weekend and every-day labels.
                String repeatStr = mLockUser.getWeekRepeat();

                //全选是工作日，显示就是工作日，2周是周末，其他显示具体日子
                if (repeatStr.equals("1,2,3,4,5")) {
                    mDataBinding.repeatTime.setText(R.string.public_user_admin_work_day);
                } else if (repeatStr.equals("0,6")) {
                    mDataBinding.repeatTime.setText(R.string.public_user_admin_week);
                } else if (repeatStr.equals("0,1,2,3,4,5,6")) {
                    mDataBinding.repeatTime.setText(R.string.public_user_admin_everyday);
                } else {
                    // Any other set is listed by name: "1,3" splits into 1 and 3 and gives the
                    // entries at those indexes of weekSelectDate, each followed by a space. A
                    // non-numeric part or an index outside the array throws, and the catch below
                    // ends the update.
                    String[] days = repeatStr.split(",");
                    int[] dayIndexes = new int[days.length];
                    for (int i = 0; i < days.length; i++) {
                        dayIndexes[i] = Integer.parseInt(days[i]);
                    }

                    StringBuilder builder = new StringBuilder();

                    for (int dayIndex : dayIndexes) {
                        builder.append(weekSelectDate[dayIndex] + " ");
                    }

                    mDataBinding.repeatTime.setText(builder.toString());
                }

            } else {
                mDataBinding.isOpenTimeControl.setText(R.string.public_user_admin_time_closed);
                mDataBinding.timeBlog.setVisibility(View.GONE);
            }

            // Each list is cleared and refilled in place so its adapter, which holds this same
            // instance, shows the new data after notifyDataSetChanged.
            mDoorCardLists.clear();
            mDoorCardLists.addAll(mLockUser.getDoorCardList());
            mCardListAdapter.notifyDataSetChanged();

            mDoorPwdList.clear();
            mDoorPwdList.addAll(mLockUser.getDoorPwdList());
            mDoorPwdListAdapter.notifyDataSetChanged();

            mFingerprints.clear();
            mFingerprints.addAll(mLockUser.getFingerprintList());
            mFingerprintListAdapter.notifyDataSetChanged();

            mFaceList.clear();
            mFaceList.addAll(mLockUser.getFaceList());
            mFaceListAdapter.notifyDataSetChanged();

            // Checked only if the shown user allows remote unlock, unless this is add mode and the
            // viewer lacks remote rights. For example, when adding with a viewer who lacks remote
            // rights, the switch stays unchecked even if the user allows it.
            mDataBinding.openByRemote.setCheckedImmediatelyNoEvent(mLockUser.isAllowRemoteUnlock() && !(isAdd && !mLockDevice.getLockUser().isAllowRemoteUnlock()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        // These three visibility lines are outside the try, so they run even when filling the
        // views failed part way.
        mDataBinding.timeSetLayout.setVisibility(mLockDevice.isNewProtocol() ? View.GONE : View.VISIBLE);
        // The password section appears only on new-protocol locks for which isVersionDated2100
        // holds.
        mDataBinding.pwd.setVisibility(mLockDevice.isNewProtocol() && DeviceModels.isVersionDated2100(mLockDevice) ? View.VISIBLE : View.GONE);
        // The face section appears only when the product model is KS7A5_s; a null product hides
        // it.
        mDataBinding.face.setVisibility(mLockDevice.getProduct() != null && "KS7A5_s".equals(mLockDevice.getProduct().getModel()) ? View.VISIBLE : View.GONE);
    }


    /**
     * 重置密码
     */
    private void checkPwdAndClearConfig(String originPwd) {
        // Verifies the typed account login password with the server before any new code may be
        // written to the lock. Progress shows on start and is cancelled in onFailure and in
        // onAfter.
        HttpApi.verifyLoginPassword(originPwd, new ResultCallback<Object>() {
            @Override
            public void onStart(Request request, int requestCount) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onFailure(int code, String e) {
                mProgressDialogUtil.cancel();
                new AlertDialog2(mActivity)
                        .setMessage(e)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View host) {
                                // Confirming the error dialog reopens the password input so the
                                // user can try again.
                                showUserPasswordDialog();
                                return super.onConfirm(host);
                            }
                        })
                        .show();
            }

            @Override
            public void onAfter(int requestCount) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(Object result, int code, String msg) {
                // A correct password moves on to entering the new keypad code.
                showEnterNewPwd();
            }
        });
    }

    /**
     * 密码输入界面
     */
    final void showUserPasswordDialog() {
        // Masked text input for the account login password; confirming passes the text to
        // checkPwdAndClearConfig.
        InputDialog.create(mActivity)
                .setDialogTitle(getString(R.string.dialog_input_login_password))
                .setHint(mActivity.getString(R.string.dialog_input_login_password))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View host, final String text) {
                        checkPwdAndClearConfig(text);
                        return super.onConfirm(host, text);
                    }

                    @Override
                    public void onCancel(View host, String text) {
                        super.onCancel(host, text);
                    }
                }).show();
    }

    /**
     * Renames a newly uploaded password on the server using its id. On success it offers adding
     * another code and reloads the user through the model.
     */
    private void reqPwdName(DoorPwd doorPwd, String name) {
        PasswordParams doorPwdParamsInfo = new PasswordParams();
        doorPwdParamsInfo.setIdAndName(doorPwd.getId(), name);
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.DoorPwdApi.updateDoorPwd(doorPwdParamsInfo, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String e) {
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, e);
            }

            @Override
            public void onSuccess(Object result, int code, String msg) {
                mProgressDialogUtil.cancel();

                showPwdAddContinue();
                userAdminDetailModel.getData(mLockDevice.getId(), mLockUser.getUserId(), mLockUser.getPhone());
            }
        });
    }

    /**
     * Asks whether to add another password. Cancel takes the lock out of add mode over Bluetooth;
     * confirm goes back to showEnterNewPwd without asking for the login password again.
     */
    private void showPwdAddContinue() {
        new AlertDialog2(mActivity)
                .setMessage(mActivity.getResources().getString(R.string.public_fingerprint_continue_adding))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public void onCancel(View host) {

                        mProgressDialogUtil.cancel();
                        // Whether leaving add mode succeeds or fails, the user data is reloaded
                        // and the loading dialog is closed.
                        mBleLockDevice.leaveAddMode(new com.sylelix.ble.session.callback.ResultCallback<IncomingFrame>() {
                            @Override
                            public void onFailed(int errorId, String msg) {
                                userAdminDetailModel.getData(mLockDevice.getId(), mLockUser.getUserId(), mLockUser.getPhone());
                                mProgressDialogUtil.cancel();
                            }

                            @Override
                            public void onSuccess(IncomingFrame incomingFrame) {
                                userAdminDetailModel.getData(mLockDevice.getId(), mLockUser.getUserId(), mLockUser.getPhone());
                                mProgressDialogUtil.cancel();
                            }
                        });

                    }

                    @Override
                    public boolean onConfirm(View host) {
                        showEnterNewPwd();
                        return super.onConfirm(host);
                    }
                }).show();
    }

    /**
     * 密码录入
     */
    private void showEnterNewPwd() {
        // First of two inputs for the new keypad code, digits only with at most 8 characters.
        InputDialog.create(mActivity)
                .setDialogTitle(getString(R.string.enter_a_new_administrator_password))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setMaxLength(8)
                .setInputFilter(InputWidgets.createDigitsFilter())
                .setListener(new TextDialogListener() {

                    @Override
                    public boolean onConfirm(View host, final String newPwd) {
                        // Accepts 6 to 8 digits: "12345" is rejected with a toast, while "123456"
                        // opens the repeat dialog.
                        if (StringUtils.isNotEmpty(newPwd) && (newPwd.length() >= 6 && newPwd.length() <= 8)) {
                            InputDialog.create(mActivity)
                                    .setDialogTitle(getString(R.string.enter_a_new_administrator_password_again))
                                    .setMaxLength(8)
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                    .setInputFilter(InputWidgets.createDigitsFilter())
                                    .setListener(new TextDialogListener() {
                                        @Override
                                        public boolean onConfirm(View host, String newPwd2) {
                                            // The repeat must match the first entry exactly,
                                            // otherwise a mismatch toast is shown and false is
                                            // returned.
                                            if (StringUtils.isNotEmpty(newPwd2) && newPwd.equals(newPwd2)) {
                                                // The Bluetooth write is passed to
                                                // BleCheckDialog.checkBleThen as a lambda, which
                                                // holds the progress display and the
                                                // addKeypadPassword call.
                                                BleCheckDialog.checkBleThen(mActivity, () -> {
                                                    mProgressDialogUtil.show();
                                                    mBleLockDevice.addKeypadPassword(newPwd2, new com.sylelix.ble.session.callback.ResultCallback<IncomingFrame>() {
                                                        @Override
                                                        public void onFailed(int errorId, String msg) {
                                                            mProgressDialogUtil.cancel();
                                                            // Error id 3 shows the input time-out message; any
                                                            // other error shows the message from the lock.
                                                            if (errorId == 3) {
                                                                new AlertDialog2(mActivity).setSingleButton(true).setMessage(mActivity.getResources().getString(R.string.public_card_input_time_out)).show();
                                                            } else {
                                                                new AlertDialog2(mActivity).setSingleButton(true).setMessage(msg).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onSuccess(IncomingFrame incomingFrame) {
                                                            // Status 0 means the lock accepted the code; its
                                                            // data is the slot id in hex, so "0A" becomes 10
                                                            // before it is uploaded. The progress dialog stays
                                                            // open because uploadPwdNew shows it again.
                                                            if (incomingFrame.getStatus() == 0) {
                                                                int pwdId = Integer.parseInt(incomingFrame.getDataHex(), 16);
                                                                uploadPwdNew(pwdId);
                                                            }
                                                            // Status 1 with data "00" only closes the progress
                                                            // dialog; any other data shows the
                                                            // insufficient-space message.
                                                            if (incomingFrame.getStatus() == 1) {
                                                                if ("00".equals(incomingFrame.getDataHex())) {
                                                                    mProgressDialogUtil.cancel();
                                                                } else {
                                                                    mProgressDialogUtil.cancel();
                                                                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(getString(R.string.insufficient_space_for_lock)).show();
                                                                }
                                                            }
                                                            // Status 4 is a rejection: "00" means a duplicate
                                                            // code, "01" an invalid code and "02" a code with
                                                            // characters that are not allowed; other data only
                                                            // closes the progress dialog.
                                                            if (incomingFrame.getStatus() == 4) {
                                                                mProgressDialogUtil.cancel();
                                                                if ("00".equals(incomingFrame.getDataHex())) {
                                                                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(getString(R.string.duplicate_password)).show();
                                                                } else if ("01".equals(incomingFrame.getDataHex())) {
                                                                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(getString(R.string.invalid_password)).show();
                                                                } else if ("02".equals(incomingFrame.getDataHex())) {
                                                                    new AlertDialog2(mActivity).setSingleButton(true).setMessage(getString(R.string.invalid_password_non_valid_string)).show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                });
                                                // true is returned as soon as the Bluetooth step is
                                                // handed off, before the lock replies.
                                                return true;
                                            }

                                            Toast.makeText(mActivity, getString(R.string.two_passwords_are_inconsistent), Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }).show();
                            // true is returned once the repeat dialog is shown; invalid lengths
                            // fall through to the toast and false.
                            return true;
                        } else {
                            Toast.makeText(mActivity, getString(R.string.enter_6_8_digits), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                }).show();
    }

    /**
     * The parameter is the slot id parsed from the lock's reply; within this method it hides the
     * field of the same name, so mLockDevice.getId() is used for the device.
     */
    final void uploadPwdNew(int deviceId) {
        mProgressDialogUtil.show();
        PasswordParams doorPwdParamsInfo = new PasswordParams();
        // The password is registered with the slot id, the shown user's id (null if no user is
        // loaded), the device id and a default unnamed label.
        doorPwdParamsInfo.setPasswordDetails(deviceId, mLockUser == null ? null : mLockUser.getUserId(), mLockDevice.getId(), getString(R.string.unnamed_password));
        HousekeeperApi.LockUserApi.DoorPwdApi.addDoorPwd(doorPwdParamsInfo, new ResultCallback<DoorPwd>() {
            @Override
            public void onStart(Request request, int requestCount) {

            }

            @Override
            public void onFailure(int code, String e) {
                mProgressDialogUtil.cancel();
                new AlertDialog2(mActivity).setDialogTitle(e).setSingleButton(true).show();
            }

            @Override
            public void onSuccess(DoorPwd result, int code, String msg) {
                // The progress dialog stays up after the upload succeeds; inputPwdName cancels it
                // before asking for a name.
                inputPwdName(result);
            }

            @Override
            public void onAfter(int requestCount) {

            }
        });
    }

    /**
     * 输入名称
     */
    private void inputPwdName(DoorPwd doorPwd) {
        mProgressDialogUtil.cancel();
        // Name input limited to 10 characters. An empty name keeps the user here with a toast; any
        // other name is sent through reqPwdName.
        new InputDialog(mActivity)
                .setMaxLength(10)
                .setDialogTitle(getString(R.string.enter_a_password_name))
                .setHint(mActivity.getResources().getString(R.string.enter_a_password_name))
                .setSingleButton(true)
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View host, String text) {
                        if (StringUtils.isEmpty(text)) {
                            ToastUtils.show(mActivity, R.string.password_name_must_be_specified);
                            return false;
                        } else {
                            reqPwdName(doorPwd, text);
                        }

                        return super.onConfirm(host, text);
                    }
                }).show();
    }

    /**
     * Sends the new remote-unlock value to the server. On failure the switch is set back without
     * an event; on success a toast matching the new state is shown.
     */
    private void modifyRemoteOpen(boolean isRemote) {
        Type5ProtocolLockDevice.TYPE5.modifyAllowRemoteOpen(mLockUser.getUserId(), mLockDevice.getId(), isRemote, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String e) {
                mDataBinding.openByRemote.setCheckedNoEvent(!isRemote);
                ToastUtils.show(mActivity, e);
            }

            @Override
            public void onSuccess(Object result, int code, String msg) {
                if (isRemote) {
                    ToastUtils.show(mActivity, R.string.public_remote_success);
                } else {
                    ToastUtils.show(mActivity, R.string.public_remote_faild);
                }
            }
        });
    }

    @Override
    protected Type5UserAdminDetailActivityBinding setViewBinding() {
        // Inflates the generated binding for this screen's layout.
        return Type5UserAdminDetailActivityBinding.inflate(getLayoutInflater());
    }
}
