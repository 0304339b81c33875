/*
 * Lists the users of the lock device held in DeviceCache and lets the viewer act on one of them.
 * initView reads the device and creates the shared user list, the adapter and the dialogs, so
 * initListener and initData must run after it. reqLockUserList fetches the users, sorts them by
 * role and refills that same list in place. A row tap goes one of two ways. In alarm-finger mode
 * it opens the fingerprint list. Otherwise it leads to transferRoot or uploadRole, whose success
 * callbacks post TaggedValue events on EventBus. The list is fetched again on onRestart.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import android.view.View;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminActivityBinding;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint.UserFingerprintListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class UserAdminActivity extends BaseAntsGPActivity<Type5UserAdminActivityBinding> {

    /**
     * Intent extra key read in initView. When its boolean is true, a row tap picks the user for
     * fingerprint setup instead of offering role changes.
     */
    public static String ALARM_FINGER_SETTING = "ALARM_FINGER_SETTING";

    protected UserAdminAdapter adapter;
    protected LockDevice mLockDevice;
    /**
     * This list instance is handed to the adapter in initView. Fetches clear and refill it rather
     * than replacing it, so the adapter keeps pointing at current data.
     */
    protected List<LockUser> mLockUsers;


    /**
     * Loading dialog for the user-list fetch only. Transfer and role requests use mProgressDialog
     * instead.
     */
    private LoadingDialog mProgressDialogUtil;
    private boolean is_alarm_setting;
    private SelectDialog selectDialog;


    AlertDialog2 mAntsAlertDialog;

    /**
     * Requests the users of mLockDevice. The loading dialog is shown at start and cancelled in
     * onAfter. A failure only toasts the server message and leaves the current list untouched.
     */
    private void reqLockUserList() {
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onAfter(int i) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.show(mActivity, s);
            }

            @Override
            public void onStart(Request request, int i) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(List<LockUser> response, int status, String msg) {
                // Sorts ascending by role so that each role forms one block, which the adapter's
                // header logic depends on. For example, roles [3,1,2,1] become [1,1,2,3].
                // Collections.sort is stable, so users with equal roles keep the server's order.
                Collections.sort(response, (o1, o2) -> ((Integer) o1.getRole()).compareTo(o2.getRole()));
                mLockUsers.clear();
                mLockUsers.addAll(response);
                // The sorted list is also stored in DeviceCache before the adapter is notified.
                DeviceCache.setLockUserList(mLockUsers);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loading dialog shared by transferRoot and uploadRole.
     */
    private LoadingDialog mProgressDialog;

    @Override
    protected void initData() {
        reqLockUserList();
    }

    @Override
    protected void initListener() {


        //点击条目的回调
        adapter.setOnRoleClick((position,lockUser) -> {
            // The tapped user is stored before any branch, so the fingerprint screen opened below
            // can read it from DeviceCache.
            DeviceCache.setSettingDeviceUser(lockUser);
            // In alarm-finger mode this screen only picks a user: it opens the fingerprint list,
            // closes itself and never shows role options.
            if (is_alarm_setting) {
                startActivity(UserFingerprintListActivity.class);
                finish();
                return;
            }
            // A user with role 1 gets only a single-button notice here. No request is sent for
            // them.
            if (lockUser.getRole() == 1) {
                mAntsAlertDialog.setSingleButton(true)
                        .setMessage(getString(R.string.public_super_tip))
                        .setListener(new FirmwareDialogListener() {

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public boolean onConfirm(View v) {
                                return true;
                            }

                        }).show();
            } else {

                selectDialog.setSelectListener(new ItemSelectListener() {

                    @Override
                    public void onSelect(View v, String name, int position) {
                        // Positions follow the option order given to SelectDialog in initView.
                        // Position 0 transfers ownership, and positions 1 and 2 set role 2 or role
                        // 3.
                        switch (position){
                            case 0:{
                                // An ownership transfer needs a phone number. If the user has an
                                // empty phone, a message is shown and nothing is sent.
                                if (StringUtils.isEmpty(lockUser.getPhone())){
                                            new AlertDialog2(UserAdminActivity.this)
                                                    .setSingleButton(true).setMessage(getResources().getString(R.string.public_lock_advanced_root_transfer_role_no_phone))
                                                    .show();
                                    return;
                                }

                                mAntsAlertDialog.setSingleButton(false)
                                        .setMessage(getString(R.string.public_super_change))
                                        .setListener(new FirmwareDialogListener() {

                                            @Override
                                            public void onDismiss() {

                                            }

                                            @Override
                                            public boolean onConfirm(View v) {
                                                // The transfer request is sent only after the viewer
                                                // confirms this second dialog.
                                                transferRoot(lockUser);
                                                return true;
                                            }

                                        }).show();
                                break;
                            }
                            case 1:{
                                uploadRole(lockUser, 2);
                                break;
                            }
                            case 2:{
                                uploadRole(lockUser,3);
                                break;

                            }
                        }

                    }

                });

            }

        });

        //返回键监听
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    @Override
    protected void initView() {

        // Without a cached device the screen closes at once, and the list, adapter and dialogs
        // stay null.
        mLockDevice = DeviceCache.getSettingDevice();
        if (mLockDevice == null) {
            finish();
            return;
        }

        // The flag defaults to false when the extra is absent.
        is_alarm_setting = getIntent().getBooleanExtra(ALARM_FINGER_SETTING, false);
        mProgressDialogUtil = new LoadingDialog(this);
        mLockUsers = new ArrayList<>();
        adapter = new UserAdminAdapter(this, mLockUsers);
        mDataBinding.listview.setAdapter(adapter);


        // Selection mode hides the add button and swaps the title, because users are only picked
        // here and not changed.
        if (is_alarm_setting) {
            mDataBinding.toolbarAdd.setVisibility(View.GONE);
            mDataBinding.titleBar.setTitle(getString(R.string.public_user_admin_select));
        }

        mAntsAlertDialog = new AlertDialog2(this);

        //对话框
        selectDialog = new SelectDialog(this,
                getString(R.string.public_user_admin_owner),
                getString(R.string.public_user_admin_person),
                getString(R.string.public_user_admin_visitor));

        mProgressDialog = new LoadingDialog(this);

    }


    //转让超级管理员
    final void transferRoot(LockUser lockUser) {

        // Asks the server to make lockUser the owner of mLockDevice. On success, the viewer's own
        // role on the cached device is set to 2 locally, a TaggedValue with the value
        // "MainHomeViewpagerFragment" is posted, and the screen closes. On failure, the server
        // message is shown in a TipDialog.
        HousekeeperApi.LockDeviceApi.transferOwner(mLockDevice.getId(), lockUser.getUserId(), new ResultCallback<Object>() {
            @Override
            public void onAfter(int i) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int i, String s) {
                final TipDialog alert = new TipDialog(UserAdminActivity.this);
                alert.showFault(s);
            }

            @Override
            public void onStart(Request request, int i) {
                mProgressDialog.show();
            }

            @Override
            public void onSuccess(Object response, int status, String msg) {
                ToastUtils.show(mActivity, R.string.public_lock_advanced_root_transfer_success);
                // The local LockDevice is updated by hand to match the transfer, since the device
                // is not fetched again here.
                mLockDevice.getLockUser().setRole(2);
                TaggedValue event = new TaggedValue();
                event.setValue("MainHomeViewpagerFragment");
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again whenever the activity restarts, so changes made on screens
        // opened from here appear on return.
        reqLockUserList();
    }

    /**
     * Saves lockUser with the new role through saveLockUser. On success with role 1, it posts the
     * same event as transferRoot and closes the screen. With any other role, it fetches the list
     * again and posts a TaggedValue carrying MainHomeFragment.class and the device id. Within this
     * class it is only called with 2 or 3.
     */
    public void uploadRole(LockUser lockUser, int role){
        LockUserParams params = new LockUserParams();
        params.setLockUser(lockUser);
        params.setRole(role);
        HousekeeperApi.LockUserApi.saveLockUser(params, new ResultCallback<Object>() {
            @Override
            public void onAfter(int i) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int i, String s) {

                // The failure dialog shows a fixed message, and the server text s is not used.
                new AlertDialog2(mActivity)
                        .setSingleButton(true)
                        .setMessage(mActivity.getResources().getString(R.string.public_user_admin_permissions_change_fail))
                        .show();
            }

            @Override
            public void onStart(Request request, int i) {
                mProgressDialog.show();
            }

            @Override
            public void onSuccess(Object response, int status, String msg) {
                ToastUtils.show(mActivity, R.string.common_oper_success);
                if (role==1){
                    TaggedValue event = new TaggedValue();
                    event.setValue("MainHomeViewpagerFragment");
                    EventBus.getDefault().post(event);
                    finish();
                }else {
                    reqLockUserList();
                    TaggedValue event = new TaggedValue();
                    event.setValue(MainHomeFragment.class);
                    event.setLabel(mLockDevice.getId());
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    @Override
    protected Type5UserAdminActivityBinding setViewBinding() {
        return  Type5UserAdminActivityBinding.inflate(getLayoutInflater());
    }
}
