/*
 * Shows the user's lock devices in a list and reloads them from the server on every resume and on
 * pull-to-refresh. The add button first asks for the camera permission. Scan results come back
 * through onActivityResult, which either opens the Bluetooth add screen or hands the scanned text
 * to AddLockHelper. Tapping a row stores that device in DeviceCache before opening LockActivity,
 * so the detail screen gets the selection from the cache.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BaseBindingFragment;
import com.sylelix.hoursekeeper.business.main.helper.AddLockHelper;
import com.sylelix.hoursekeeper.binding.MainHomeMyDeviceFragmentBinding;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.adapter.MainMyDeviceAdapter;
import com.sylelix.hoursekeeper.type5.main.LockActivity;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockByBleActivity;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class LockListFragment extends BaseBindingFragment<MainHomeMyDeviceFragmentBinding> {

    private LoadingDialog progressDialog;

    @Override
    protected MainHomeMyDeviceFragmentBinding setViewBinding() {
        return MainHomeMyDeviceFragmentBinding.inflate(getLayoutInflater());
    }

    private MainMyDeviceAdapter deviceAdapter;
    /**
     * Created once in initView and handed to the adapter; loadDevices refills this same list in
     * place, so the adapter's reference stays valid and notifyDataSetChanged is enough.
     */
    private List<LockDevice> lockDevices;

    @Override
    protected void initListener() {
        super.initListener();
        mDataBinding.ivAdd.setOnClickListener(v -> {
            checkAndRequestPermission("android.permission.CAMERA", new ScanCameraPermissionCallback(this));
        });

        mDataBinding.refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            loadDevices(true);
        });

        // 点击设备，进入锁详情页
        mDataBinding.listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position is used directly as an index into lockDevices, so the list must
            // hold rows in the order the adapter shows them.
            DeviceCache.setSettingDevice(lockDevices.get(position));
            startActivity(LockActivity.class);
        });
    }

    @Override
    public void initView() {
        progressDialog = new LoadingDialog(getActivity());
        lockDevices = new ArrayList<>();
        deviceAdapter = new MainMyDeviceAdapter(getContext(), lockDevices);
        mDataBinding.listView.setAdapter(deviceAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; any other code goes to the superclass only.
        if (requestCode == 1) {
            AddLockHelper pa = new AddLockHelper(getActivity());
            if (data != null) {
                String qrResult = null;
                // A result stored as a string yields the default 0 here, because
                // Intent.getIntExtra returns the default when the extra is not an int. Only the
                // int 1000 opens the Bluetooth add screen; any other value reads the same extra
                // again as text.
                int result = data.getIntExtra("scan_result", 0);
                if (result == 1000) {
                    startActivity(AddLockByBleActivity.class);
                } else {
                    qrResult = data.getStringExtra("scan_result");
                    pa.handleQrResult(qrResult);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the loading dialog every time the fragment becomes visible again.
        loadDevices(false);
    }

    public void loadDevices(boolean isRefresh) {
        HousekeeperApi.LockDeviceApi.getLockDevices(null, new ResultCallback<List<LockDevice>>() {
            @Override
            public void onAfter(int id) {
                // Runs after both success and failure, so the dialog and the pull-to-refresh
                // spinner are cleared either way.
                progressDialog.cancel();
                mDataBinding.refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int id, String error) {
                ToastUtils.show(getActivity(), error);
            }

            @Override
            public void onStart(Request request, int id) {
                // Pull-to-refresh already shows its own spinner, so the dialog appears only for
                // the non-refresh load.
                if (!isRefresh) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(List<LockDevice> response, int id, String msg) {
                // A null body keeps the current list unchanged instead of clearing it.
                if (response == null) {
                    return;
                }
                lockDevices.clear();
                lockDevices.addAll(response);
                deviceAdapter.notifyDataSetChanged();
            }
        });
    }
}
