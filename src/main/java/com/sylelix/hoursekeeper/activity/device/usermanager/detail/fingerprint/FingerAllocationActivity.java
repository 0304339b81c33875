/*
 * Lets the user reassign the lock's fingerprints among the lock's users and save the result.
 * Loading is chained: loadUsers fetches the users and builds the adapter over them and the shared
 * fingerprints list, then calls loadFingerprints. loadFingerprints refills that same list in place
 * and refreshes the adapter, so the adapter is never recreated. One loading dialog spans both
 * requests. Saving turns the adapter's changed entries into allocation beans, sends them as one
 * JSON field, and closes the screen after the success dialog is confirmed; a
 * FingerprintUpdateEvent reloads only the fingerprints.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint;

import android.view.View;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import binding.ActivityFingerAllocationBinding;
import callback.HttpCallback;
import event.FingerprintUpdateEvent;
import listener.DialogClickListener;
import request.RequestParams;
import toast.ToastUtils;

/**
 * 指纹分配
 */
public class FingerAllocationActivity extends BaseAntsGPActivity<ActivityFingerAllocationBinding> {


    private LockUser user;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Fingerprint> fingerprints;
    public LockDevice device;
    public FingerAllocationAdapter adapter;
    /**
     * Opened in loadUsers and closed by whichever callback ends the load chain, or around the save
     * request.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected ActivityFingerAllocationBinding createBinding() {
        return ActivityFingerAllocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        user = DeviceHolder.getLockUser();
        device = DeviceHolder.getLockDevice();
        loadingDialog = new LoadingDialog(this);
        fingerprints = new ArrayList<>();

        // Starts the users-then-fingerprints load.
        loadUsers();
    }

    @Override
    protected void initListeners() {
        ((ActivityFingerAllocationBinding) binding).titleBar.setBackClickListener(this::onBackClick);
        ((ActivityFingerAllocationBinding) binding).saveButton.setOnClickListener(this::onSaveClick);
    }

    /**
     * 获取用户列表
     */
    public void loadUsers() {
        loadingDialog.show();
        AlarmApiHolder.userApi.getUsers(device.getId(),
            new HttpCallback<List<LockUser>>() {
                @Override
                public void onSuccess(List<LockUser> data, int code, String message) {
                    // The adapter is created only here, once users arrive, and holds the same
                    // fingerprints list that loadFingerprints fills next.
                    adapter = new FingerAllocationAdapter(context, data, fingerprints);
                    ((ActivityFingerAllocationBinding) binding).recyclerView.setAdapter(adapter);
                    // The fingerprints request is issued only after the users succeed, so the
                    // dialog stays up across both requests. If the users request fails, the chain
                    // stops in onError.
                    loadFingerprints(device.getId());
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.show(context, message);
                    loadingDialog.cancel();
                }
            });
    }

    /**
     * 获取指纹列表
     */
    public void loadFingerprints(String lockId) {
        AlarmApiHolder.userApi.fingerprintApi.getFingerprints(lockId, null,
            new HttpCallback<List<Fingerprint>>() {
                @Override
                public void onSuccess(List<Fingerprint> data, int code, String message) {
                    loadingDialog.cancel();
                    // A null payload leaves the current list and any pending adapter changes
                    // untouched.
                    if (data != null) {
                        if (fingerprints.size() > 0)
                            fingerprints.clear();
                        fingerprints.addAll(data);
                        // Pending edits are discarded because the list now mirrors the server;
                        // this step needs the adapter built in loadUsers.
                        adapter.resetChanges();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    loadingDialog.cancel();
                }
            });
    }

    /**
     * 当用户点击了返回键
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 当用户点击了保存键
     */
    private void onSaveClick(View view) {
        submitAllocation();
    }

    private void submitAllocation() {
        // There is nothing to save until the users request has succeeded and created the adapter.
        if (adapter == null) {
            return;
        }
        Map<Integer, Fingerprint> fingerprintMap = adapter.getChangedFingerprints();
        // With no changes, no request is made and the screen stays open.
        if (fingerprintMap.size() > 0) {
            List<FingerprintAllocationBean> list = new ArrayList<>();
            for (Map.Entry<Integer, Fingerprint> item : fingerprintMap.entrySet()) {
                FingerprintAllocationBean fb = new FingerprintAllocationBean();
                Fingerprint f = item.getValue();
                fb.setAlarmEnable(f.isAlarmEnable());
                // A changed fingerprint already owned by this page's user is sent with the
                // logged-in account's id; any other goes to this page's user. Example: with page
                // user "A", a print owned by "A" is sent with the login id, and one owned by "B"
                // is sent with "A".
                if (user.getUserId().equals(item.getValue().getUserId())) {
                    fb.setUserId(AntsApplication.getLoginUser().getId());
                } else {
                    fb.setUserId(user.getUserId());
                }
                fb.setFingerId(f.getId());
                fb.setFingerName(f.getName());
                list.add(fb);
            }
            // The whole list is serialized with Gson into the single "fingerprints" form field.
            String data = new Gson().toJson(list);
            RequestParams params = new RequestParams();
            params.put("fingerprints", data);
            AlarmApiHolder.userApi.fingerprintApi.allocate(params, new HttpCallback<Object>() {
                @Override
                public void onBefore(Request request, int id) {
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object data, int code, String message) {

                    AlertDialogBuilder.create(context)
                        .showConfirm(context.getResources().getString(R.string.fingerprint_allocation_success),
                            new DialogClickListener() {
                                @Override
                                public boolean onClick(View v) {
                                    // The screen closes only after the success dialog's button is
                                    // pressed.
                                    finish();
                                    return super.onClick(v);
                                }
                            });

                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.show(context, message);
                }

                @Override
                public void onAfter(int id) {
                    // The dialog opened in onBefore is dismissed here, not in onSuccess or
                    // onError.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs on the main thread and reloads only the fingerprints; the user list and adapter are
     * kept, while pending edits are reset by loadFingerprints.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FingerprintUpdateEvent event) {
        loadFingerprints(device.getId());
    }

}
