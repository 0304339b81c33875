/*
 * Assigns door-lock passwords between lock users and submits the result to the server. initData
 * reads the lock user and device from DeviceHolder and calls loadUsers. When that succeeds, it
 * builds a DoorPwdAllocationAdapter over the user list and pwdList, and loadPwdList then fills
 * pwdList. submitAllocation turns the adapter's selected passwords into a JSON array and sends it
 * through the password update API. A PwdRefreshEvent reloads the password list on the main thread.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.pwd;

import android.view.View;

import utils.ToastUtils;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import callback.HttpCallback;
import listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import databinding.ActivityDoorPwdAllocationBinding;
import params.RequestParams;
import event.PwdRefreshEvent;

/**
 * 密码分配页面
 */
public class DoorPwdAllocationActivity extends BaseAntsGPActivity<ActivityDoorPwdAllocationBinding> {

    private LockUser lockUser;

    /**
     * Null until loadUsers succeeds, which is why submitAllocation and loadPwdList both test it.
     */
    private DoorPwdAllocationAdapter pwdAdapter;

    private LockDevice lockDevice;
    /**
     * Created once in initData and handed to the adapter's constructor; loadPwdList clears and
     * refills it in place rather than replacing it.
     */
    private List<DoorPwd> pwdList;
    private LoadingDialog loadingDialog;

    /**
     * 点击了返回
     *
     * @param v
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 点击了提交
     *
     * @param v
     */
    private void onSubmitClicked(View v) {
        submitAllocation();
    }

    /**
     * 提交当前分配的密码信息
     */
    private void submitAllocation() {
        // Before loadUsers succeeds there is no adapter, so there is nothing to submit.
        if (pwdAdapter == null) {
            return;
        }
        Map<Integer, DoorPwd> selected = pwdAdapter.getSelected();
        // With nothing selected, the method returns without sending a request or showing a
        // message.
        if (selected.size() > 0) {
            List<FaceAllocationBean> infoBeans = new ArrayList<>();
            for (Map.Entry<Integer, DoorPwd> entry : selected.entrySet()) {
                FaceAllocationBean faceAllocationBean = new FaceAllocationBean();
                DoorPwd info = entry.getValue();
                // A password owned by this screen's lock user is assigned to the logged-in
                // account's id, and any other is assigned to the lock user. For example, with lock
                // user u1, a selected password owned by u1 goes to the account id, and one owned
                // by u2 goes to u1.
                if (lockUser.getUserId().equals(entry.getValue().getUserId())) {
                    faceAllocationBean.setUserId(AntsApplication.getUserInfo().getId());
                } else {
                    faceAllocationBean.setUserId(lockUser.getUserId());
                }
                // The numeric id is turned into a string by joining it with an empty string.
                faceAllocationBean.setId(info.getId() + "");
                faceAllocationBean.setName(info.getName());
                infoBeans.add(faceAllocationBean);
            }
            // The whole selection is sent as one JSON array string under the pwds key, in a single
            // update call.
            String arrayStr = new Gson().toJson(infoBeans);
            RequestParams params = new RequestParams();
            params.put("pwds", arrayStr);
            AlarmApiHolder.userApi.pwdApi.update(params, new HttpCallback<Object>() {
                @Override
                public void onStart(Request request, int sid) {
                    // Here the spinner follows the request's start and finish callbacks, unlike
                    // loadUsers and loadPwdList, which show and cancel it by hand.
                    loadingDialog.show();
                }

                @Override
                public void onFinish(int sid) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(Object data, int sid, String msg) {
                    // The screen finishes only when the user taps the success dialog.
                    AlertDialogBuilder.create(context).setMessage(context.getResources().getString(R.string
                                    .pwd_allocation_success),
                            new DialogClickListener() {
                        @Override
                        public boolean onClick(View dialog) {
                            finish();
                            return super.onClick(dialog);
                        }
                    });
                }

                @Override
                public void onError(int sid, String msg) {
                    ToastUtils.show(context, msg);
                }
            });
        }
    }

    /**
     * 加载密码列表信息
     *
     * @param userId
     */
    public void loadPwdList(String userId) {
        // Both loadUsers and the refresh event call this with the lock device's id; the second
        // argument is passed as null.
        AlarmApiHolder.userApi.pwdApi.getPwds(userId, null, new HttpCallback<List<DoorPwd>>() {
            @Override
            public void onSuccess(List<DoorPwd> data, int sid, String msg) {
                // This callback ends the loading sequence started in loadUsers, so the spinner
                // closes here on either outcome.
                loadingDialog.cancel();
                // A null result leaves the current list untouched, while any non-null result, even
                // an empty one, replaces its contents.
                if (data != null) {
                    if (pwdList.size() > 0) {
                        pwdList.clear();
                    }
                    pwdList.addAll(data);
                    if (pwdAdapter != null) {
                        pwdAdapter.refresh();
                        pwdAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int sid, String msg) {
                // A failure here closes the spinner without showing any message.
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 加载用户列表
     */
    public void loadUsers() {
        loadingDialog.show();
        AlarmApiHolder.userApi.loadUsers(lockDevice.getId(), new HttpCallback<List<LockUser>>() {

            @Override
            public void onSuccess(List<LockUser> data, int sid, String msg) {
                // Each successful user load builds a new adapter over the returned users and
                // pwdList, then asks for the passwords. The spinner shown at the start of
                // loadUsers stays up until loadPwdList answers.
                pwdAdapter = new DoorPwdAllocationAdapter(context, data, pwdList);
                binding.listView.setAdapter(pwdAdapter);
                loadPwdList(lockDevice.getId());
            }

            @Override
            public void onError(int sid, String msg) {
                loadingDialog.cancel();
                ToastUtils.show(context, msg);
            }
        });
    }


    @Override
    protected ActivityDoorPwdAllocationBinding createBinding() {
        return ActivityDoorPwdAllocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        binding.titleBar.setBackClickListener(this::onBackClicked);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    protected void initData() {
        this.lockUser = DeviceHolder.getLockUser();
        this.lockDevice = DeviceHolder.getLockDevice();
        this.loadingDialog = new LoadingDialog(this);

        // The list must exist before loadUsers runs, because its success callback passes the list
        // to the adapter.
        pwdList = new ArrayList<>();
        loadUsers();
    }

    /**
     * 收到事件后刷新密码列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PwdRefreshEvent event) {
        // A refresh event can arrive before loadUsers has created the adapter; onSuccess then
        // only refills the shared list.
        loadPwdList(lockDevice.getId());
    }

}
