/*
 * Shows when the warranty of a lock device passed under "lock_device" expires and lets the user
 * buy an extension. initData formats the warranty date into the expiry field and fills a
 * horizontal row of extension pay types through WarrantyExtPayTypeAdapter. Tapping renew checks
 * lock permission, and createOrder then sends the owner, device id, kind 1 and the adapter's
 * selected pay type and channel. On success a dialog offers to open SelectPayMethodActivity with
 * the order id and fee.
 */
package com.sylelix.hoursekeeper.activity.device.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import callback.HttpCallback;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.pay.SelectPayMethodActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.WarrantyExtPayType;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import com.sylelix.pay.adapter.WarrantyExtPayTypeAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import databinding.ActivityWarrantyBinding;
import listener.DialogClickListener;

public class WarrantyActivity extends BaseAntsGPActivity<ActivityWarrantyBinding> {
    private LockDevice lockDevice;
    private List<WarrantyExtPayType> extPayTypes;
    private WarrantyExtPayTypeAdapter extPayTypeAdapter;

    @Override
    protected ActivityWarrantyBinding createBinding() {
        return ActivityWarrantyBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClicked);
        binding.renewButton.setOnClickListener(this::onRenewClicked);
    }

    @Override
    protected void initData() {
        // A missing extra ends the screen before any field or list is set up.
        lockDevice = (LockDevice) getIntent().getSerializableExtra("lock_device");
        if (lockDevice == null) {
            Toast.makeText(this, getResources().getString(R.string.get_lock_device_by_cache_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Formats in the default locale and time zone, for example a date shown as "2020-01-05
        // 14:30:00" with a 24-hour clock; the warranty date must be present, because formatting
        // runs before the list is built.
        DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        binding.expiryText.setText(sdf2.format(lockDevice.getWarrantyDate()));

        LinearLayoutManager layManager = new LinearLayoutManager(this);
        layManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layManager);
        extPayTypes = lockDevice.getWarrantyExtPayTypes();
        // The adapter keeps the user's pay type and channel choice, which createOrder reads when
        // renew is tapped.
        extPayTypeAdapter = new WarrantyExtPayTypeAdapter(this, extPayTypes);
        binding.recyclerView.setAdapter(extPayTypeAdapter);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRenewClicked(View view) {
        // Only a granted permission leads to an order; otherwise the tap does nothing more.
        boolean hasPermission = LockUtils.checkLockPermission(context, lockDevice, true);
        if (hasPermission) {
            createOrder(getString(R.string.extended_warranty_period));
        }
    }

    private void createOrder(String body) {
        // Kind 1 here against 0 in the NB screen, with the selection taken from the adapter at tap
        // time.
        AlarmApiHolder.PayApi.createOrder(lockDevice.getOwnerId(), lockDevice.getId(), 1, extPayTypeAdapter.getSelectedPayType(), extPayTypeAdapter.getSelectedChannel(),
                body, new HttpCallback<CreateOrderBean>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // On failure the server message is toasted and the screen is left as it
                        // was.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(CreateOrderBean order, int code, String message) {
                        AlertDialogBuilder.create(context)
                                .setTitle(getString(R.string.go_to_pay))
                                .setMessage(getString(R.string.create_order_success))
                                .setPositiveButton(new DialogClickListener() {
                                    @Override
                                    public boolean onConfirm(View view) {
                                        Intent intent = new Intent(WarrantyActivity.this, SelectPayMethodActivity.class);
                                        // Stored as a long extra, with the warranty renewal text
                                        // as the detail shown on the payment screen.
                                        intent.putExtra("orderId", (long) order.getId());
                                        intent.putExtra("fee", order.getFee());
                                        intent.putExtra("detail", getString(R.string.warranty_renewal));
                                        startActivity(intent);
                                        return super.onConfirm(view);
                                    }
                                })
                                .show();
                    }
                });
    }
}
