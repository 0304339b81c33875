/*
 * Shows the NB service state of a lock device passed in the intent under "lock_device" and lets
 * the user order a renewal for it. initData reads the device, fills a horizontal row of its NB pay
 * types through NbPayTypeAdapter, then bindDeviceInfo writes ICCID, operator, status and dates
 * into the layout. Tapping pay checks lock permission, and createOrder then sends the device's
 * owner and id along with the pay type and channel selected in the adapter. On success a dialog
 * offers to open SelectPayMethodActivity with the returned order id and fee. The copy button trims
 * the ICCID by the same rule as the display and puts it on the clipboard.
 */
package com.sylelix.hoursekeeper.activity.device.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import callback.HttpCallback;

import common.ClipboardUtils;
import common.StringUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.pay.SelectPayMethodActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.NBPayType;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import com.sylelix.pay.adapter.NbPayTypeAdapter;

import java.util.List;

import databinding.ActivityNbExpirationBinding;
import listener.DialogClickListener;

public class NbExpirationActivity extends BaseAntsGPActivity<ActivityNbExpirationBinding> {
    private LockDevice lockDevice;
    private List<NBPayType> payTypes;
    private NbPayTypeAdapter payTypeAdapter;

    @Override
    protected ActivityNbExpirationBinding createBinding() {
        return ActivityNbExpirationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClicked);
        binding.payButton.setOnClickListener(this::onPayClicked);
        binding.copyButton.setOnClickListener(this::onCopyIccidClicked);
    }

    @Override
    protected void initData() {
        // Without the extra the screen toasts and finishes, and the return keeps the list setup
        // and bindDeviceInfo from touching a null device.
        lockDevice = (LockDevice) getIntent().getSerializableExtra("lock_device");
        if (lockDevice == null) {
            Toast.makeText(this, getResources().getString(R.string.get_lock_device_by_cache_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        LinearLayoutManager layManager = new LinearLayoutManager(this);
        layManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layManager);
        payTypes = lockDevice.getNbPayTypes();
        // The adapter holds the pay type and channel selection that createOrder reads later, so it
        // has to exist before the pay button can do anything.
        payTypeAdapter = new NbPayTypeAdapter(this, payTypes);
        binding.recyclerView.setAdapter(payTypeAdapter);

        bindDeviceInfo();
    }

    private void bindDeviceInfo() {
        // A device with no id leaves every info field at its layout default.
        if (lockDevice.getId() == null) {
            return;
        }
        String iccid = lockDevice.getIccid();
        //20位iccid去掉最后一位
        if (StringUtils.isNotEmpty(iccid) && iccid.length() == 20) {
            iccid = iccid.substring(0, iccid.length() - 1);
        }
        binding.iccidText.setText(iccid);
        binding.operatorText.setText(lockDevice.getOperator());

        int nbStatus = lockDevice.getNbStatus();
        String status = "";
        // Only -1, 0 and 1 have texts, so any other code writes an empty string and clears the
        // status field.
        switch (nbStatus) {
            case -1:
                status = getResources().getString(R.string.permanent_invalid);
                break;
            case 0:
                status = getResources().getString(R.string.owe_the_outage);
                break;
            case 1:
                status = getResources().getString(R.string.in_use);
                break;
        }
        binding.statusText.setText(status);
        binding.activationDateText.setText(lockDevice.getNbActivationDate());
        binding.expiredDateText.setText(lockDevice.getNbExpiredDate());
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onPayClicked(View view) {
        // An order is created only when LockUtils grants permission; otherwise the tap ends here.
        boolean hasPermission = LockUtils.checkLockPermission(context, lockDevice, true);
        if (hasPermission) {
            createOrder(getString(R.string.NB_charges));
        }
    }

    private void onCopyIccidClicked(View view) {
        //20位iccid去掉最后一位
        String iccid = lockDevice.getIccid();
        // The same 20-to-19 trim as bindDeviceInfo, so the clipboard gets exactly what is shown,
        // and the field is rewritten with that value.
        if (StringUtils.isNotEmpty(iccid) && iccid.length() == 20) {
            iccid = iccid.substring(0, iccid.length() - 1);
        }
        binding.iccidText.setText(iccid);
        ClipboardUtils.copy(iccid, context);
        Toast.makeText(context, getString(R.string.public_iccid_copy_success), Toast.LENGTH_SHORT).show();
    }

    private void createOrder(String body) {
        // The pay type and channel are read at tap time, so they reflect whatever the user last
        // picked in the row; this screen passes 0 where WarrantyActivity passes 1.
        AlarmApiHolder.PayApi.createOrder(lockDevice.getOwnerId(), lockDevice.getId(), 0, payTypeAdapter.getSelectedPayType(), payTypeAdapter.getSelectedChannel(),
                body, new HttpCallback<CreateOrderBean>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // A failure only shows the server's message, with no retry and no change
                        // to the screen.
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
                                        Intent intent = new Intent(NbExpirationActivity.this, SelectPayMethodActivity.class);
                                        // The id is cast so the extra is stored as a long, and the
                                        // detail text is the fixed NB fee string rather than the
                                        // body sent with the order.
                                        intent.putExtra("orderId", (long) order.getId());
                                        intent.putExtra("fee", order.getFee());
                                        intent.putExtra("detail", getString(R.string.nb_fee));
                                        startActivity(intent);
                                        return super.onConfirm(view);
                                    }
                                })
                                .show();
                    }
                });
    }
}
