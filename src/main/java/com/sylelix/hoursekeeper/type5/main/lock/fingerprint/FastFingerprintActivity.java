/*
 * Lists the quick fingerprints of the cached settings device and opens an edit screen for the one
 * that is tapped. Two pull-to-refresh layouts are used, one around the list and one for the empty
 * state. Each reload clears the shared dataList, notifies the adapter and calls reqData. The reply
 * decides which layout is visible, and onAfter ends the refresh on both so whichever one was
 * pulled stops spinning. The list reloads on every onResume, so edits made on the edit screen show
 * up on return.
 */
package com.sylelix.hoursekeeper.type5.main.lock.fingerprint;

import android.content.Intent;
import android.view.View;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityFastFingerprintBinding;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.hoursekeeper.type5.protocol.params.FastFingerprintParams;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FastFingerprintActivity extends BaseAntsGPActivity<Type5ActivityFastFingerprintBinding> {
    LockDevice mLockDevice;
    LoadingDialog mProgressDialogUtil;
    FastFingerprintAdapter adapter;
    /**
     * The adapter is built on this same list, so every clear or addAll on it must be followed by
     * notifyDataSetChanged.
     */
    List<Fingerprint> dataList = new ArrayList<>();

    @Override
    protected void initView() {
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialogUtil = new LoadingDialog(this);
        mDataBinding.refreshLayout.setEnableLoadMore(false);
        mDataBinding.refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            dataList.clear();
            // adapter is assigned further down in initView, and these listeners only fire after
            // that, when it is set.
            adapter.notifyDataSetChanged();
            reqData();
        });

        mDataBinding.llNoMessage.setEnableLoadMore(false);
        mDataBinding.llNoMessage.setOnRefreshListener((OnRefreshListener) layout -> {
            dataList.clear();
            adapter.notifyDataSetChanged();
            reqData();
        });
        adapter = new FastFingerprintAdapter(getApplicationContext(), dataList);
        mDataBinding.fastFingerprintListview.setAdapter(adapter);
        mDataBinding.fastFingerprintListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(FastFingerprintActivity.this, FastFingerprintChangeActivity.class);
            // The tapped Fingerprint is passed whole under "KEY_FINGERPRINT"; position indexes
            // dataList directly, so it relies on the adapter showing the list in the same order.
            intent.putExtra("KEY_FINGERPRINT", dataList.get(position));
            startActivity(intent);
        });
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BLE client from BleManager is released when this screen is destroyed.
        BleManager.getClient().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This clear comes before the request, so the old rows vanish while the reload is running.
        dataList.clear();
        adapter.notifyDataSetChanged();
        reqData();

    }

    private void reqData() {
        FastFingerprintParams params = new FastFingerprintParams();
        params.setDeviceId(mLockDevice.getId());
        Type5ProtocolLockDevice.TYPE5.getFastFingerprintList(params, new ResultCallback<List<Fingerprint>>() {
            @Override
            public void onSuccess(List<Fingerprint> result, int code, String message) {
                // An empty reply adds nothing; since every caller clears the list first, it stays
                // empty and the empty-state layout is shown.
                if (!result.isEmpty()) {
                    dataList.clear();
                }
                dataList.addAll(result);
                adapter.notifyDataSetChanged();
                // For example, three fingerprints returned show the list and hide the empty
                // layout, and zero returned does the reverse.
                if (!dataList.isEmpty()) {
                    mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
                    mDataBinding.llNoMessage.setVisibility(View.GONE);
                } else {
                    mDataBinding.refreshLayout.setVisibility(View.GONE);
                    mDataBinding.llNoMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onStart(Request request, int id) {
                super.onStart(request, id);
                mProgressDialogUtil.show();

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressDialogUtil.cancel();
                // Both layouts are finished because either one may have started the request.
                mDataBinding.refreshLayout.finishRefresh();
                mDataBinding.llNoMessage.finishRefresh();

            }
        });
    }

    @Override
    protected Type5ActivityFastFingerprintBinding setViewBinding() {
        return Type5ActivityFastFingerprintBinding.inflate(getLayoutInflater());
    }
}
