/*
 * Lets the user pick fingerprints on the lock and send their new owner to the server. initView
 * reads the cached lock device and lock user. getUserList then loads the lock's users, builds the
 * adapter over the shared fingerprint list and only after that calls getData, whose callback
 * clears the adapter's selections, so the adapter already exists there. Checkbox toggles collect
 * in the adapter's position-keyed map, and the save button turns them into allocation beans in
 * upLoadChange. A PlaceholderHolder event delivered on the main thread reloads the fingerprints.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.view.View;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.PlaceholderHolder;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintAllocationActivityBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FingerAllocationActivity extends BaseAntsGPActivity<Type5FingerprintAllocationActivityBinding> {
    /**
     * Passed to the adapter at construction; getData clears and refills this same object rather
     * than assigning a new list.
     */
    private List<Fingerprint> list;
    public LockDevice mLockDevice;
    private LockUser mLockUser;
    private LoadingDialog mProgressDialog;
    public FingerprintAllocationAdapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderHolder event) {
        // Reloads the fingerprints for the cached device each time this event type is delivered.
        getData(mLockDevice.getId());
    }

    @Override
    protected Type5FingerprintAllocationActivityBinding setViewBinding() {
        return Type5FingerprintAllocationActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> {
            finish();
        });
        // Save sends the pending selections; with none, upLoadChange does nothing.
        mDataBinding.save.setOnClickListener(v -> {
            upLoadChange();
        });
    }

    @Override
    protected void initView() {
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialog = new LoadingDialog(this);
        // The list must exist before getUserList, whose callback hands it to the adapter.
        list = new ArrayList<>();
        getUserList();
    }

    /**
     * Turns each toggled fingerprint into a FingerprintAllocationBean and posts them together as
     * one JSON array under the 'fingerprints' parameter. It returns early while no adapter has
     * been built from the user list.
     */
    private void upLoadChange() {
        if (adapter == null) {
            return;
        }
        Map<Integer,Fingerprint> map = adapter.getMap();
        if (map.size() > 0) {
            List<FingerprintAllocationBean> fingerList = new ArrayList<>() ;
            for (Map.Entry<Integer, Fingerprint> entry : map.entrySet()) {
                FingerprintAllocationBean fingerBean = new FingerprintAllocationBean();
                Fingerprint fingerprint = entry.getValue();
                fingerBean.setAlarmEnable(fingerprint.isAlarmEnable());
                // A toggled fingerprint already owned by the lock user being edited is reassigned
                // to the id from AntsApplication's user info; any other toggled one, including an
                // unowned one whose id is null, goes to the lock user. Example: with lock user
                // 'u2', a fingerprint owned by 'u2' gets the app user's id, and one owned by 'u5'
                // gets 'u2'.
                if (mLockUser.getUserId().equals(entry.getValue().getUserId())){
                    fingerBean.setUserId(AntsApplication.getUserInfo().getId());
                }else {
                    fingerBean.setUserId(mLockUser.getUserId());
                }
                fingerBean.setFingerId(fingerprint.getId());
                fingerBean.setFingerName(fingerprint.getName());
                fingerList.add(fingerBean);
            }
            Gson gson = new Gson();
            String s = gson.toJson(fingerList);
            FingerprintParams fingerprintParams = new FingerprintParams();
            fingerprintParams.addParams("fingerprints",s);
            // onStart and onAfter show and dismiss the progress dialog around the request. On
            // success a one-button dialog confirms the change and closes the screen when tapped.
            HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(fingerprintParams, new ResultCallback<Object>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    ToastUtils.showToast(mActivity,errMsg);
                }

                @Override
                public void onAfter(int id) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onStart(Request request, int id) {
                    mProgressDialog.show();
                }

                @Override
                public void onSuccess(Object response, int id, String desc) {
                    AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.fingerprint_allocation_success), new FirmwareDialogListener() {
                        @Override
                        public boolean onConfirm(View view) {
                            finish();
                            return super.onConfirm(view);
                        }
                    });

                }
            });
        }

    }

    /**
     * Fetches the device's fingerprints and replaces the shared list's contents. Old selections
     * are cleared because the map keys are list positions that may now point at different
     * fingerprints. A null response leaves the list unchanged, and either way the progress dialog
     * is cancelled.
     */
    public void getData(String id) {
        HousekeeperApi.LockUserApi.FingerprintApi.getFingerprints(id,null,new ResultCallback<List<Fingerprint>>(){
            @Override
            public void onSuccess(List<Fingerprint> data, int id, String desc) {
                mProgressDialog.cancel();
                if (data != null){
                    if (list.size()>0)
                        list.clear();
                    list.addAll(data);
                    adapter.clearMap();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mProgressDialog.cancel();
            }
        });
    }

    public void getUserList() {
        // The dialog shown here stays up until getData's callback or this request's failure
        // cancels it.
        mProgressDialog.show();
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> data, int id, String desc) {
                // The lock users supply the role name shown for each fingerprint's owner. The
                // adapter is created before getData runs. On failure no adapter exists, so save
                // does nothing.
                adapter = new FingerprintAllocationAdapter(mActivity, data, list);
                mDataBinding.listview.setAdapter(adapter);
                getData(mLockDevice.getId());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.showToast(mActivity, errMsg);
                mProgressDialog.cancel();
            }
        });
    }
}
