/*
 * Lets an admin move door passwords between the user being edited and the signed-in account, and
 * saves all changes in one request. Loading takes two steps: getUserList fetches the lock's users
 * and builds the adapter, then getData fetches the lock's passwords into the list handed to that
 * adapter. The loading dialog opened by the first step is closed by the second. The adapter
 * records picked passwords in a map, and upLoadChange turns each pick into an allocation entry and
 * sends them all as JSON. A PlaceholderHolder event reloads the passwords and clears the picks.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd;

import android.view.View;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.PlaceholderHolder;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5DoorPwdAllocationActivityBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可用密码列表
 */
public class DoorPwdAllocationActivity extends BaseAntsGPActivity<Type5DoorPwdAllocationActivityBinding> {
    private LoadingDialog mProgressDialog;

    private LockUser mLockUser;

    private LockDevice mLockDevice;

    /**
     * Backing list handed to the adapter. getData clears and refills it instead of replacing it.
     */
    private List<DoorPwd> list;

    /**
     * Null until the user list loads. upLoadChange and getData both check it before use.
     */
    private DoorPwdAllocationAdapter adapter;

    /**
     * 更新
     */
    private void upLoadChange() {
        if (adapter == null)
            return;
        Map<Integer, DoorPwd> map = adapter.getMap();
        // With nothing picked in the adapter map, no request is sent and the save click has no
        // visible effect.
        if (map.size() > 0) {
            List<FaceAllocationBean> faceAllocationBeen = new ArrayList<>();
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                FaceAllocationBean faceAllocationBean = new FaceAllocationBean();
                DoorPwd doorPwd = (DoorPwd) entry.getValue();
                // Swap rule: a password owned by the edited user goes to the signed-in account,
                // and any other password goes to the edited user. For example, while editing user
                // A, a password owned by A gets the signed-in id, and one owned by B gets A.
                if (mLockUser.getUserId().equals(((DoorPwd) entry.getValue()).getUserId()))
                    faceAllocationBean.setUserId(AntsApplication.getUserInfo().getId());
                else
                    faceAllocationBean.setUserId(mLockUser.getUserId());
                // The password id is sent as a string.
                faceAllocationBean.setId(doorPwd.getId() + "");
                faceAllocationBean.setName(doorPwd.getName());
                faceAllocationBeen.add(faceAllocationBean);
            }
            Gson gson = new Gson();
            String s = gson.toJson(faceAllocationBeen);

            PasswordParams params = new PasswordParams();
            // All entries go as one JSON array under the pwds parameter.
            params.addParams("pwds", s);
            HousekeeperApi.LockUserApi.DoorPwdApi.updateDoorPwd(params, new ResultCallback<Object>() {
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
                    // The screen closes only when the user confirms the success dialog.
                    AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.pwd_allocation_success), new FirmwareDialogListener() {
                        @Override
                        public boolean onConfirm(View v) {
                            DoorPwdAllocationActivity.this.finish();
                            return super.onConfirm(v);
                        }
                    });
                }

                @Override
                public void onAfter(int id) {
                    // Dismisses the loading dialog once the request has finished.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> {
            finish();
        });
        mDataBinding.save.setOnClickListener(v -> {
            upLoadChange();
        });

    }

    @Override
    protected void initView() {
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialog = new LoadingDialog(this);
        list = new ArrayList<>();
        getUserList();
    }

    public void getData(String lockId) {
        HousekeeperApi.LockUserApi.DoorPwdApi.getDoorPwds(lockId, null, new ResultCallback<List<DoorPwd>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                mProgressDialog.cancel();
            }

            @Override
            public void onSuccess(List<DoorPwd> object, int errorCode, String message) {
                mProgressDialog.cancel();
                // Results are dropped if the adapter has not been built yet.
                if (object != null && adapter != null) {
                    if (list.size() > 0)
                        list.clear();
                    list.addAll(object);
                    // Clears the adapter's map, so picks made before the reload are not sent on
                    // save.
                    adapter.clearMap();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void getUserList() {
        // Shown here and left open through getData, whose callbacks cancel it.
        mProgressDialog.show();
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {

            @Override
            public void onFailure(int errorCode, String message) {
                mProgressDialog.cancel();
                // The adapter stays null on failure, so a later getData success or a save click
                // does nothing.
                ToastUtils.showToast(mActivity, message);
            }

            @Override
            public void onSuccess(List<LockUser> object, int errorCode, String message) {
                // The adapter gets the users and the still-empty password list, which getData
                // fills next.
                adapter = new DoorPwdAllocationAdapter(mActivity, object, list);
                mDataBinding.listview.setAdapter(adapter);
                getData(mLockDevice.getId());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderHolder event) {
        // Any PlaceholderHolder event, delivered on the main thread, reloads the passwords.
        getData(mLockDevice.getId());
    }

    @Override
    protected Type5DoorPwdAllocationActivityBinding setViewBinding() {
        return Type5DoorPwdAllocationActivityBinding.inflate(getLayoutInflater());
    }

}
