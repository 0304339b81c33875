/*
 * Shows the NB validity details of the lock passed in under the "lock_device" extra and lets a
 * super admin create a renewal order. initView reads the device and closes the screen if it is
 * missing. It then fills a horizontal list of the device's NB pay types and the status labels. The
 * renewal button checks super-admin rights and creates an order from the adapter's selected fee
 * and id. A confirmed success dialog then opens SelectPayMethodActivity with the new order's id
 * and fee.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.NBPayType;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ActivityNbExpirationBinding;
import com.sylelix.pay.activity.SelectPayMethodActivity;
import com.sylelix.pay.adapter.NbPayTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class NbExpirationActivity extends BaseAntsGPActivity<ActivityNbExpirationBinding> {
    /**
     * Set once in initView; every later method dereferences it, so they depend on initView having
     * returned normally.
     */
    private LockDevice lockDevice;
    /**
     * The device's own pay type list, handed to the adapter as its data.
     */
    private List<NBPayType> nbPayTypeList;
    /**
     * Besides rendering, the adapter holds the current selection whose fee and id createOrder
     * sends.
     */
    private NbPayTypeAdapter payTypeAdapter;


    /**
     * 创建订单
     *
     * @param instructions 订单说明
     */
    private void createOrder(String instructions) {
        // Sends the owner id, lock id, a literal 0, and the fee and id of the pay type currently
        // selected in the adapter. A failure only shows the server message as a toast.
        HousekeeperApi.OrderApi.createOrder(lockDevice.getOwnerId(), lockDevice.getId(), 0, payTypeAdapter.getSelectedFee(), payTypeAdapter.getSelectedId(), instructions, new ResultCallback<CreateOrderBean>() {
            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CreateOrderBean bean, int code, String message) {
                //生成订单成功后提示，确认后跳转到支付方式选择页面
                AlertDialog2.create(mActivity).setConfirmText(getString(R.string.go_to_pay)).setMessage(getString(R.string.create_order_success)).setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View button) {
                        Intent intent = new Intent(NbExpirationActivity.this, SelectPayMethodActivity.class);
                        // Cast to long so the value goes in through the long overload of putExtra;
                        // the receiver must read it as a long.
                        intent.putExtra("orderId", (long) bean.getId());
                        intent.putExtra("fee", bean.getFee());
                        intent.putExtra("detail", getString(R.string.nb_fee));

                        startActivity(intent);
                        return super.onConfirm(button);
                    }
                }).show();
            }
        });
    }

    /**
     * 获取 NB有效期信息
     */
    private void getNbRenewalMessage() {
        // Without a lock id nothing is filled in, so every label keeps its layout default.
        if (this.lockDevice.getId() == null) {
            return;
        }

        mDataBinding.renewalIccid.setText(lockDevice.getIccid());
        mDataBinding.renewalOperator.setText(lockDevice.getOperator());
        int status = lockDevice.getNbStatus();
        String str = "";
        // Only -1, 0 and 1 map to text; any other status leaves str as an empty string and the
        // status label blank.
        switch (status) {
            case -1:
                str = getResources().getString(R.string.permanent_invalid);

                break;
            case 0:
                str = getResources().getString(R.string.owe_the_outage);

                break;
            case 1:
                str = getResources().getString(R.string.in_use);

                break;
        }
        mDataBinding.renewalStatus.setText(str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both dates are shown exactly as the strings stored on the device, without any
        // reformatting.
        mDataBinding.renewalActivationDate.setText(lockDevice.getNbActivationDate());
        mDataBinding.renewalNbExpirationDate.setText(lockDevice.getNbExpiredDate());
    }


    @Override
    public void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        mDataBinding.renewalOk.setOnClickListener(v -> {
            // The order is created only when the check passes for this device.
            if (LockAuthority.checkSuperAdmin(mActivity, lockDevice, true)) {
                createOrder(getString(R.string.NB_charges));
            }
        });
    }

    @Override
    protected void initView() {
        this.lockDevice = (LockDevice) getIntent().getSerializableExtra("lock_device");
        if (lockDevice == null) {
            Toast.makeText(this, getResources().getString(R.string.get_lock_device_by_cache_error), Toast.LENGTH_SHORT).show();
            // Returning here keeps the later setup from dereferencing a null device.
            finish();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Pay types are laid out side by side and scroll horizontally.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mDataBinding.renewalRecycler.setLayoutManager(linearLayoutManager);
        nbPayTypeList = lockDevice.getNbPayTypes();
        payTypeAdapter = new NbPayTypeAdapter(this, nbPayTypeList);
        mDataBinding.renewalRecycler.setAdapter(payTypeAdapter);
        // Runs last, after the list is set up, and fills the text labels from the same device.
        getNbRenewalMessage();
    }

    @Override
    protected ActivityNbExpirationBinding setViewBinding() {
        return ActivityNbExpirationBinding.inflate(getLayoutInflater());
    }
}
