/*
 * Shows a lock's warranty expiry and a horizontal list of paid extension options, and lets a super
 * admin order an extension. The device comes from the "lock_device" intent extra; without it the
 * screen closes. The renew button checks authority, then createOrder sends the option chosen in
 * the adapter. A successful order opens a dialog whose confirm button starts
 * SelectPayMethodActivity with the new order's id and fee.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.WarrantyExtPayType;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ActivityWarrantyBinding;
import com.sylelix.pay.activity.SelectPayMethodActivity;
import com.sylelix.pay.adapter.WarrantyExtPayTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class WarrantyActivity extends BaseAntsGPActivity<ActivityWarrantyBinding> {
    /**
     * Holds the chosen option; createOrder reads its fee and id.
     */
    private WarrantyExtPayTypeAdapter payTypeAdapter;
    private List<WarrantyExtPayType> warrantyExtPayTypeList;

    private LockDevice lockDevice;

    private void createOrder(String warrantyExtPayTypeName) {
        // Sends the owner, device, the fixed value 1, the chosen fee and option id, and the given
        // name.
        HousekeeperApi.OrderApi.createOrder(lockDevice.getOwnerId(), lockDevice.getId(), 1, payTypeAdapter.getSelectedFee(),
                payTypeAdapter.getSelectedId(), warrantyExtPayTypeName, new ResultCallback<CreateOrderBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(CreateOrderBean o, int code, String msg) {
                        AlertDialog2.create(mActivity)
                                .setConfirmText(getString(R.string.go_to_pay))
                                .setMessage(getString(R.string.create_order_success))
                                .setListener(new FirmwareDialogListener() {
                                    @Override
                                    public boolean onConfirm(View confirm) {
                                        Intent intent = new Intent(WarrantyActivity.this, SelectPayMethodActivity.class);
                                        // Cast so the extra is stored as a long and must be read
                                        // back as one.
                                        intent.putExtra("orderId", (long) o.getId());
                                        intent.putExtra("fee", o.getFee());
                                        intent.putExtra("detail", getString(R.string.warranty_renewal));
                                        startActivity(intent);
                                        return super.onConfirm(confirm);
                                    }
                                }).show();
                    }
                });
    }

    @Override
    public void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> WarrantyActivity.this.finish());
        mDataBinding.renewalOk.setOnClickListener(v -> {
            // No order is created unless checkSuperAdmin returns true.
            if (LockAuthority.checkSuperAdmin(mActivity, lockDevice, true)) {
                createOrder(getString(R.string.extended_warranty_period));
            }
        });
    }

    @Override
    protected void initView() {
        lockDevice = (LockDevice) getIntent().getSerializableExtra("lock_device");
        if(lockDevice == null){
            Toast.makeText(this, getResources().getString(R.string.get_lock_device_by_cache_error), Toast.LENGTH_SHORT).show();
            finish();
            // Stops setup, which would otherwise use the null device.
            return;
        }

        // Expiry is shown as year-month-day and 24-hour time in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mDataBinding.warrantyDate.setText(simpleDateFormat.format(lockDevice.getWarrantyDate()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDataBinding.renewalRecycler.setLayoutManager(linearLayoutManager);
        // The options come from the device object and are not fetched again here.
        warrantyExtPayTypeList = lockDevice.getWarrantyExtPayTypes();
        payTypeAdapter = new WarrantyExtPayTypeAdapter(this, warrantyExtPayTypeList);
        mDataBinding.renewalRecycler.setAdapter(payTypeAdapter);
    }

    @Override
    protected ActivityWarrantyBinding setViewBinding() {
        return ActivityWarrantyBinding.inflate(getLayoutInflater());
    }
}
