/*
 * Lists the current device's lock users, sorted by role, and lets the user change a member's role
 * or hand over the top role. In fingerprint mode it instead acts as a user picker for the
 * fingerprint list. initData reads the device from DeviceHolder and creates the adapter, the
 * shared users list and the three dialogs. initListeners and afterInit use those objects, so
 * initData has to run first. loadUsers refills the list when the screen starts and restarts. Role
 * changes post RefreshEvents on EventBus so other screens can reload.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager;

import android.view.View;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.DeviceFragment;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint.UserFingerprintListActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.MessageDialog;
import com.sylelix.hoursekeeper.library.dialog.RoleSelectDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import event.RefreshEvent;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import databinding.ActivityUserAdminBinding;

import listener.DialogClickListener;
import listener.ItemSelectListener;

import request.UserPermissionRequest;

public class UserAdminActivity extends BaseAntsGPActivity<ActivityUserAdminBinding> {

    /**
     * Intent extra key. When it is true, tapping a user selects that user for fingerprint setup
     * instead of editing the user's role.
     */
    public static String EXTRA_FINGER_SETTING = "ALARM_FINGER_SETTING";

    /**
     * Backing list shared with the adapter and handed to DeviceHolder. It is refilled in place and
     * never replaced, so both keep seeing current data.
     */
    protected List<LockUser> users;
    protected UserAdminAdapter adapter;
    protected LockDevice device;
    AlertDialogBuilder confirmDialog;
    private boolean fingerprintMode;
    private RoleSelectDialog roleDialog;
    private LoadingDialog progressDialog;

    @Override
    protected ActivityUserAdminBinding createBinding() {
        return ActivityUserAdminBinding.inflate(getLayoutInflater());
    }

    /**
     * 修改用户权限
     *
     * @param user 当前用户
     * @param role 1:创建管理员 2:普通用户 3:访客用户
     */
    public void changeRole(LockUser user, int role) {
        // The role values follow the Javadoc above; within this file the method is called only
        // with 2 or 3.
        UserPermissionRequest request = new UserPermissionRequest();
        request.setUser(user);
        request.setRole(role);
        AlarmApiHolder.UserApi.updateRole(request, new HttpCallback<Object>() {
            @Override
            public void onError(int code, String error) {
                // Any failure shows the same fixed message; the server's error text is ignored.
                new AlertDialogBuilder(context).setCancelable(true).setMessage(context.getResources().getString(R.string.public_user_admin_permissions_change_fail)).show();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                ToastUtils.showToastRes(context, R.string.common_oper_success);
                // A role value of 1 posts a refresh tagged for the home view pager and closes this
                // screen instead of reloading the list.
                if (role == 1) { // 转移管理员权限
                    RefreshEvent e = new RefreshEvent();
                    e.setTag("MainHomeViewpagerFragment");
                    EventBus.getDefault().post(e);
                    finish();
                } else {
                    // Reloads the list here, then posts a refresh aimed at DeviceFragment for this
                    // device's id.
                    loadUsers();
                    RefreshEvent e = new RefreshEvent();
                    e.setTargetClass(DeviceFragment.class);
                    e.setDeviceId(device.getId());
                    EventBus.getDefault().post(e);
                }
            }

            @Override
            public void onStart(Request request, int id) {
                // progressDialog is created in initData and is shown or hidden around each
                // request.
                progressDialog.show();
            }

            @Override
            public void onFinish(int id) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void afterInit() {
        loadUsers();
    }

    @Override
    protected void initListeners() {
        adapter.setOnUserClickListener((position, user) -> {
            // The tapped user is stored in DeviceHolder before any branch, so the fingerprint path
            // and both role paths record the same selection.
            DeviceHolder.setSelectedUser(user);
            if (fingerprintMode) {
                jumpTo(UserFingerprintListActivity.class);
                // Closing after the jump keeps the picker off the back stack.
                finish();
                return;
            }
            // A user with role 1 only gets an informational dialog whose positive button just
            // closes it, so that user's role cannot be edited from here.
            if (user.getRole() == 1) {
                confirmDialog.setCancelable(true).setMessage(getString(R.string.public_super_tip)).setPositiveButton(new DialogClickListener() {
                    @Override
                    public boolean onClick(View dialog) {
                        return true;
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show();
            } else {
                roleDialog.setItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(View dialog, String item, int position) {
                        // Positions follow the labels given to RoleSelectDialog in initData: 0
                        // hands over the top role, 1 sets role 2 and 2 sets role 3.
                        switch (position) {
                            case 0:
                                // Handing over the top role needs the target's phone number. An
                                // empty number only shows an alert, and no request is made.
                                if (StringUtils.isEmpty(user.getPhone())) {
                                    new AlertDialogBuilder(UserAdminActivity.this).setCancelable(true).setMessage(getResources().getString(R.string.public_lock_advanced_root_transfer_role_no_phone)).show();
                                } else {
                                    // This confirmation cannot be dismissed by tapping outside;
                                    // transferOwner runs only from its positive button.
                                    confirmDialog.setCancelable(false).setMessage(getString(R.string.public_super_change)).setPositiveButton(new DialogClickListener() {
                                        @Override
                                        public boolean onClick(View dialog) {
                                            transferOwner(user);
                                            return true;
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    }).show();
                                }
                                break;
                            case 1:
                                changeRole(user, 2);
                                break;
                            case 2:
                                changeRole(user, 3);
                                break;
                        }
                    }
                });
                roleDialog.show();
            }
        });
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // With no current device the screen closes at once, before the adapter and dialogs are
        // created.
        device = DeviceHolder.getCurrentDevice();
        if (device == null) {
            finish();
            return;
        }

        fingerprintMode = getIntent().getBooleanExtra(EXTRA_FINGER_SETTING, false);

        users = new ArrayList<>();
        adapter = new UserAdminAdapter(this, users);
        binding.recyclerView.setAdapter(adapter);

        // In fingerprint mode the add button is hidden and the title changes to the user-selection
        // title.
        if (fingerprintMode) { // 指纹设置选择用户时，隐藏添加用户按钮
            binding.addButton.setVisibility(View.GONE);
            binding.titleBar.setTitle(getString(R.string.public_user_admin_select));
        }
        confirmDialog = new AlertDialogBuilder(this);
        roleDialog = new RoleSelectDialog(this, getString(R.string.public_user_admin_owner), getString(R.string.public_user_admin_person), getString(R.string.public_user_admin_visitor));
        progressDialog = new LoadingDialog(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, so changes made on screens opened from
        // here are shown.
        loadUsers();
    }

    /**
     * Sorts the server list by role, copies it into the shared list, publishes that list to
     * DeviceHolder and refreshes the adapter. A failure only shows the server's error in a toast
     * and leaves the list as it was.
     */
    private void loadUsers() {
        AlarmApiHolder.UserApi.getUsers(device.getId(), new HttpCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> list, int code, String message) {
                //成员排序，超管放到最前
                Collections.sort(list, (user, user1) -> compareRole(user, user1));
                UserAdminActivity.this.users.clear();
                UserAdminActivity.this.users.addAll(list);
                DeviceHolder.setUsers(UserAdminActivity.this.users);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast(context, error);
            }
        });
    }

    /**
     * 角色值最小的放到最前面
     */
    private static int compareRole(LockUser user, LockUser user1) {
        // Sorts by role in ascending order, so roles [3, 1, 2] become [1, 2, 3]. Collections.sort
        // is stable, so users with equal roles keep the server's order.
        return Integer.valueOf(user.getRole()).compareTo(Integer.valueOf(user1.getRole()));
    }

    /**
     * 转移管理员权限
     */
    final void transferOwner(LockUser user) {
        // On success the device's own lock user is set to role 2 locally, a tagged refresh is
        // posted and the screen closes. A failure shows the server's message in a MessageDialog.
        AlarmApiHolder.AlarmApi.transferOwner(device.getId(), user.getUserId(), new HttpCallback<Object>() {
            @Override
            public void onError(int code, String error) {
                new MessageDialog(UserAdminActivity.this).showMessage(error);
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                ToastUtils.showToastRes(context, R.string.public_lock_advanced_root_transfer_success);
                device.getLockUser().setRole(2);
                RefreshEvent e = new RefreshEvent();
                e.setTag("MainHomeViewpagerFragment");
                EventBus.getDefault().post(e);
                finish();
            }

            @Override
            public void onStart(Request request, int id) {
                progressDialog.show();
            }

            @Override
            public void onFinish(int id) {
                progressDialog.dismiss();
            }
        });
    }
}
