/*
 * Shows the remote BLE entries of the current settings device in a list and lets the user open
 * RemoteBleSetActivity to add one. The adapter is bound once to a single list instance, and each
 * fetch refills that same list in place before notifying the adapter. The list is fetched from
 * initData and again from every onResume, so it picks up entries added on the other screen.
 */
package com.sylelix.hoursekeeper.type5.activity;

import android.widget.Toast;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.adapter.WxGrantAuthorizationAdapter;
import com.sylelix.hoursekeeper.type5.databinding.ActivityWxGrantAuthorizationBinding;

import java.util.ArrayList;
import java.util.List;

public class WxGrantAuthorizationActivity extends BaseAntsGPActivity<ActivityWxGrantAuthorizationBinding> {

    private LoadingDialog mProgressDialogUtil;
    private LockDevice mLockDevice;

    private List<RemoteBle> remotePasswordList;
    private WxGrantAuthorizationAdapter wxGrantAuthorizationAdapter;

    @Override
    protected void initView() {
        mProgressDialogUtil = new LoadingDialog(this);
        mLockDevice = DeviceCache.getSettingDevice();
        // finish() does not return here, so setup still runs; getRemoteBleList then bails out when
        // the device is null.
        if (mLockDevice == null) {
            finish();
        }
        remotePasswordList = new ArrayList<>();
        wxGrantAuthorizationAdapter = new WxGrantAuthorizationAdapter(this, remotePasswordList);
        mDataBinding.listView.setAdapter(wxGrantAuthorizationAdapter);
    }

    @Override
    protected void initData() {
        getRemoteBleList();
    }

    private void getRemoteBleList() {
        if (mLockDevice == null) {
            return;
        }
        mProgressDialogUtil.show();
        HttpApi.queryRemoteDevices(mLockDevice.getId(), new ResultCallback<List<RemoteBle>>() {
            @Override
            public void onSuccess(List<RemoteBle> data, int code, String message) {
                // Clearing and refilling the shared list instance, instead of replacing it, keeps
                // the adapter pointed at the current data.
                remotePasswordList.clear();
                remotePasswordList.addAll(data);
                wxGrantAuthorizationAdapter.notifyDataSetChanged();
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onFailure(int code, String error) {
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                mProgressDialogUtil.cancel();
            }

        });
    }

    @Override
    protected void initListener() {
        // The add screen is opened with no extras, so it starts as a new count-limited entry.
        mDataBinding.toolbarAdd.setOnClickListener(view -> startActivity(RemoteBleSetActivity.class));
        mDataBinding.titleBar.setBackClickListener(v ->finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRemoteBleList();
    }

    @Override
    protected ActivityWxGrantAuthorizationBinding setViewBinding() {
        return ActivityWxGrantAuthorizationBinding.inflate(getLayoutInflater());
    }
}
