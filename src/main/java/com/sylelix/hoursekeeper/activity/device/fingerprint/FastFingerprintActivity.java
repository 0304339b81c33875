/*
 * Lists the fast fingerprints stored for the current lock. The list is cleared and reloaded from
 * the server on every resume and on a pull-to-refresh of either layout. The fingerprint list or
 * the empty layout is shown, depending on whether any entries came back. Tapping a row opens
 * FastFingerprintChangeActivity with that fingerprint as an extra. Reloading on resume makes a
 * rename or delete done there visible on return. Leaving the screen disconnects the shared BLE
 * connection manager.
 */
package com.sylelix.hoursekeeper.activity.device.fingerprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import c4.ToastUtils;

import c5.FingerprintRequest;

import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.protocol.http.HttpApiHolder;

import java.util.ArrayList;
import java.util.List;

import g4.HttpCallback;

import i4.BleConnectionManager;

import okhttp3.Request;

import q4.ActivityFastFingerprintBinding;

import y5.RefreshLayout;

public class FastFingerprintActivity extends BaseAntsGPActivity<ActivityFastFingerprintBinding> {

    LockDevice device;

    FingerprintAdapter adapter;

    /**
     * Backing list handed to the adapter. It is only changed in place with clear and addAll, each
     * followed by notifyDataSetChanged, so the adapter and this field stay on the same list.
     */
    List<Fingerprint> fingerprints=new ArrayList<>();

    LoadingDialog loadingDialog;


    @Override
    protected ActivityFastFingerprintBinding createBinding() {
        return ActivityFastFingerprintBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        device= DeviceHolder.getCurrent();
        loadingDialog=new LoadingDialog(this);

        // Both the list and the empty placeholder support pull-to-refresh but not load-more, so a
        // refresh works whichever one is visible.
        binding.fingerprintList.setLoadMoreEnabled(false);
        binding.fingerprintList.setOnRefreshListener(this::onRefreshTop);
        binding.emptyLayout.setLoadMoreEnabled(false);
        binding.emptyLayout.setOnRefreshListener(this::onRefreshBottom);

        adapter=new FingerprintAdapter(getApplicationContext(),fingerprints);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this::onItemClick);

        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the BLE connection held by the singleton manager when this screen is destroyed.
        BleConnectionManager.getInstance().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the request removes stale rows while the reload is running.
        fingerprints.clear();
        adapter.notifyDataSetChanged();
        loadFingerprints();
    }


    private void onRefreshTop(RefreshLayout layout) {
        fingerprints.clear();
        adapter.notifyDataSetChanged();
        loadFingerprints();
    }

    private void onRefreshBottom(RefreshLayout layout) {
        fingerprints.clear();
        adapter.notifyDataSetChanged();
        loadFingerprints();
    }

    /**
     * The position indexes fingerprints directly. The extra key matches
     * FastFingerprintChangeActivity.FINGERPRINT_EXTRA_KEY, under which the change screen reads it
     * back.
     */
    private void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(this, FastFingerprintChangeActivity.class);
        intent.putExtra("KEY_FINGERPRINT",fingerprints.get(position));
        startActivity(intent);
    }
    private void onBackClick(View view) {
        this.finish();
    }

    private void loadFingerprints(){
        FingerprintRequest request = new FingerprintRequest();
        request.setLockId(device.getId());
        HttpApiHolder.FingerprintHttpApi.fetchFingerprints(request, new HttpCallback<List<Fingerprint>>() {
            @Override
            public void onStart(Request request, int id) {
                super.onStart(request, id);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(List<Fingerprint> list, int id, String msg) {
                // A non-empty response replaces the current entries, while an empty one leaves
                // them in place. Every caller here clears the list before loading, so an empty
                // response ends with an empty list and the empty layout shown.
                if (!list.isEmpty()) {
                    fingerprints.clear();
                }
                fingerprints.addAll(list);
                adapter.notifyDataSetChanged();

                // 设置空view
                if (!fingerprints.isEmpty()) {
                    binding.fingerprintList.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                } else {
                    binding.fingerprintList.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int id, String errMsg) {
                ToastUtils.showToast(context,errMsg);
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                loadingDialog.cancel();
                // Both layouts are told to stop refreshing, since either one may have started the
                // load.
                binding.fingerprintList.finishRefresh();
                binding.emptyLayout.finishRefresh();
            }
        });
    }
}
