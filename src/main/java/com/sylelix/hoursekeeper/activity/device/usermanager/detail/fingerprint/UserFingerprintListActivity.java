/*
 * Shows one lock user's profile and fingerprints and saves edits made to them. initData takes the
 * device and user from DeviceHolder, builds the adapter over a shared fingerprints list and fills
 * the header views. afterInit then fetches fresh user details, stores them back in DeviceHolder,
 * and copies their fingerprint list into the shared list through refreshList. Saving sends the
 * adapter's changed fingerprints as allocation beans and closes the screen on success. When the
 * screen is restarted, refreshList runs again from the user already held, without a new request.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.transform.RoundTransform;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import binding.ActivityUserFingerprintListBinding;
import callback.HttpCallback;
import request.RequestParams;
import toast.ToastUtils;

/**
 * 用户的指纹列表
 */
public class UserFingerprintListActivity extends BaseAntsGPActivity<ActivityUserFingerprintListBinding> {


    private LockUser user;
    private LockDevice device;
    /**
     * The same instance is handed to the adapter; refreshList clears and refills it rather than
     * replacing it.
     */
    public List<Fingerprint> fingerprints;
    public UserFingerprintAdapter adapter;
    private LoadingDialog loadingDialog;


    @Override
    protected ActivityUserFingerprintListBinding createBinding() {
        return ActivityUserFingerprintListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        // initData returns early when either holder value is missing, leaving the dialog and
        // adapter unset, so loading is skipped here as well.
        if (device == null || user == null) return;
        loadUser();
    }

    @Override
    protected void initData() {
        device = DeviceHolder.getLockDevice();
        user = DeviceHolder.getLockUser();

        // Missing data only produces a failure toast; the activity is not finished here.
        if (device == null || user == null) {
            ToastUtils.showRes(context, R.string.common_oper_failed);
            return;
        }

        loadingDialog = new LoadingDialog(this);
        fingerprints = new ArrayList<>();
        // The list and adapter exist before any request, so refreshList can fill them later.
        adapter = new UserFingerprintAdapter(this, fingerprints);
        ((ActivityUserFingerprintListBinding) binding).recyclerView.setAdapter(adapter);
        //头像
        RequestOptions options = new RequestOptions().c()
            .M0(R.mipmap.user_a)
            .Z0(new RoundTransform(7, 0));
        Glide.with(this).load(user.getUserIcon())
            .apply(options)
            .into(((ActivityUserFingerprintListBinding) binding).avatarView);
        ((ActivityUserFingerprintListBinding) binding).titleBar.setTitle(getString(R.string.public_user_fingerprint_list_title, user.getRoleName()));
        ((ActivityUserFingerprintListBinding) binding).titleText.setText(getString(R.string.public_user_fingerprint_list_title, user.getRoleName()));
        ((ActivityUserFingerprintListBinding) binding).roleText.setText(user.getRoleName());
        ((ActivityUserFingerprintListBinding) binding).phoneText.setText(user.getPhone());
    }

    @Override
    protected void initListeners() {
        ((ActivityUserFingerprintListBinding) binding).titleBar.setBackClickListener(this::onBackClick);
        ((ActivityUserFingerprintListBinding) binding).saveButton.setOnClickListener(this::onSaveClick);
    }

    /**
     * 获取用户详情 更新指纹列表
     */
    public void loadUser() {
        AlarmApiHolder.userApi.getUser(device.getId(), user.getUserId(), user.getPhone(),
            new HttpCallback<LockUser>() {
                @Override
                public void onBefore(Request request, int id) {
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(LockUser data, int code, String message) {
                    // The fetched user replaces the local one and is stored in DeviceHolder, so
                    // later getLockUser calls return the fresh copy.
                    user = data;
                    DeviceHolder.setLockUser(user);
                    refreshList();
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.show(context, message);
                    // A failed detail request shows the server message and then closes the screen.
                    finish();
                }

                @Override
                public void onAfter(int id) {
                    // Closes the dialog opened in onBefore.
                    loadingDialog.cancel();
                }
            });
    }

    /**
     * 更新指纹列表
     */
    private void refreshList() {
        fingerprints.clear();
        // A user with a null list is given the shared list, which was just cleared, so the screen
        // ends empty and the recycler is hidden. Otherwise the user's prints are copied in; for
        // example, three prints give a list of size 3 and a visible recycler.
        if (user.getFingerprintList() == null)
            user.setFingerprintList(fingerprints);
        fingerprints.addAll(user.getFingerprintList());
        if (fingerprints.size() == 0)
            ((ActivityUserFingerprintListBinding) binding).recyclerView.setVisibility(View.GONE);
        else
            ((ActivityUserFingerprintListBinding) binding).recyclerView.setVisibility(View.VISIBLE);
        // Pending edits are dropped on every refresh, including the one from onRestart.
        adapter.resetChanges();
        adapter.notifyDataSetChanged();
        // For new-protocol locks the tip view is hidden; otherwise its visibility stays as the
        // layout sets it.
        if (device.isNewProtocol()) {
            ((ActivityUserFingerprintListBinding) binding).tipView.setVisibility(View.GONE);
        }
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
        submitFingerprints();
    }

    /**
     * 提交指纹到服务器
     */
    public void submitFingerprints() {
        Map<Integer, Fingerprint> fingerprintMap = adapter.getChangedFingerprints();
        // A null or empty map means nothing to send, so no request is made and the screen stays
        // open.
        if (fingerprintMap != null && fingerprintMap.size() > 0) {
            List<FingerprintAllocationBean> list = new ArrayList<>();
            for (Map.Entry<Integer, Fingerprint> item : fingerprintMap.entrySet()) {
                FingerprintAllocationBean fb = new FingerprintAllocationBean();
                Fingerprint f = item.getValue();
                fb.setAlarmEnable(f.isAlarmEnable());
                // Unlike the allocation screen, each fingerprint keeps the owner id the adapter
                // holds for it, with no swap to the logged-in user.
                fb.setUserId(f.getUserId());
                fb.setFingerId(f.getId());
                fb.setFingerName(f.getName());
                list.add(fb);
            }
            String data = new Gson().toJson(list);
            Log.d("aaaaa", data);

            RequestParams params = new RequestParams();
            // The serialized list goes out as one JSON string field.
            params.put("fingerprints", data);

            // The dialog is shown before the request and closed in both the success and the error
            // callback.
            loadingDialog.show();
            AlarmApiHolder.userApi.fingerprintApi.allocate(params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object data, int code, String message) {
                    loadingDialog.cancel();
                    finish();
                }

                @Override
                public void onError(int code, String message) {
                    loadingDialog.cancel();
                    ToastUtils.show(context, message);
                }
            });
        }
    }


    /**
     * 点击添加
     */
    public void addFingerprint(View view) {
        Intent intent = new Intent(this, FingerAddActivity.class);
        // Opens enrollment with KEY_IS_ALARM set to true; the lock device itself comes from
        // DeviceHolder, not from the intent.
        intent.putExtra(FingerAddActivity.KEY_IS_ALARM, true);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the list from the held user object without a network call, which also discards
        // any pending adapter edits.
        refreshList();
    }
}
