/*
 * Lets the user rename or delete one fast fingerprint of the lock held in the device settings
 * cache. initView reads the fingerprint from the launching intent and fills the name field, and
 * onClick sends the complete button to updateFinger and the delete button to deleteFinger. A
 * rename goes only to the server through Type5ProtocolLockDevice. A delete first asks for
 * confirmation and passes a Bluetooth check; when the fingerprint has a positive first user id, it
 * removes the fingerprint from the lock over BLE before deleting the server record, and otherwise
 * it deletes only the server record. One shared LoadingDialog covers each step, and a successful
 * rename or delete closes the screen.
 */
package com.sylelix.hoursekeeper.type5.main.lock.fingerprint;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FastFingerprintChangeActivityBinding;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.hoursekeeper.type5.protocol.params.FastFingerprintParams;

import okhttp3.Request;

public class FastFingerprintChangeActivity extends BaseAntsGPActivity<Type5FastFingerprintChangeActivityBinding> {

    private LockDevice mLockDevice;
    /**
     * Intent extra that must hold a serializable Fingerprint, because initView reads its name at
     * once.
     */
    public static final String KEY_FINGERPRINT = "KEY_FINGERPRINT";
    private Fingerprint mFingerprint;
    LoadingDialog mProgressDialogUtil;
    /**
     * Assigned from BleClientCache in the confirmed delete flow, using the device's address and
     * channel code, so it stays null until a delete is confirmed.
     */
    BleOperations lockDevice;

    /**
     * Left-pads with zeros to at least 8 characters, so "1a3" becomes "000001a3", and longer
     * strings are returned unchanged. This gives each hex user id a fixed 8-digit slot in the page
     * id.
     */
    final String formatString(String s) {
        while (s.length() < 8) {
            s = "0" + s;
        }

        return s;
    }

    /**
     * Deletes the server record by fingerprint id and is the last step of deleteFinger. On success
     * it shows a toast and finishes the activity. On failure it only shows the error text as a
     * toast, and the screen stays open.
     */
    final void reqDeleteFinger(final Fingerprint fingerprint) {

        FastFingerprintParams params = new FastFingerprintParams();
        params.setFingerprintId(fingerprint.getId());
        Type5ProtocolLockDevice.TYPE5
                .deleteFastFingerprint(params, new ResultCallback<Object>() {
                    @Override
                    public void onAfter(int id) {
                        mProgressDialogUtil.cancel();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ToastUtils.showToast(mActivity, errorMsg);
                    }

                    @Override
                    public void onStart(Request request, int id) {
                        // On the path without a page id, the dialog is already showing from the
                        // confirmation step when this runs.
                        mProgressDialogUtil.cancel();
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(Object object, int id, String message) {
                        ToastUtils.showToast(mActivity, R.string.common_delete_success);


                        finish();
                    }
                });
    }

    private void updateFinger() {
        final String name = mDataBinding.changeFingerprintName.getText().toString();
        // An empty name gets a single-button alert, and no request is sent.
        if (StringUtils.isEmpty(name)) {
            AlertDialog2.create(mActivity)
                    .setSingleButton(true)
                    .setMessage(getString(R.string.public_fingerprint_change_fingerprint_not_null))
                    .show();
            return;
        }
        // Renames the record on the server only, and the lock itself is not contacted.
        Type5ProtocolLockDevice.TYPE5.ChangeFastFingerprint(mFingerprint.getId(), name, new ResultCallback<Object>() {
            @Override
            public void onAfter(int id) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The error is shown in an alert and the activity stays open, so the user can
                // retry.
                AlertDialog2.create(FastFingerprintChangeActivity.this).setSingleButton(true).setMessage(errorMsg).show();
            }

            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object object, int id, String message) {
                // Updates the in-memory Fingerprint held by this activity before it closes.
                mFingerprint.setName(name);
                finish();
            }
        });

    }

    public void deleteFinger(final Fingerprint fingerprint, final LockDevice device) {
        // Builds the name for the confirmation text, with the same default as initView when the
        // name is empty. It reads mFingerprint, which is the same object as the parameter when
        // onClick is the caller.
        String fingerprintName = TextUtils.isEmpty(mFingerprint.getName()) ? getString(R.string.public_fast_fingerpoint) + mFingerprint.getKeyId()
                : mFingerprint.getName();
        AlertDialog2.create(this).
                setMessage(
                        getApplicationContext().getString(com.sylelix.hoursekeeper.type5.R.string.public_fingerprint_delete_make_sure_fingerprint,
                                 fingerprintName))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View view) {
                        // The BLE work runs only once checkBleThen's check passes. The BLE
                        // callbacks or reqDeleteFinger close the dialog shown next.
                        BleCheckDialog.checkBleThen(FastFingerprintChangeActivity.this, () -> {
                            mProgressDialogUtil.show();


                            FastFingerprintChangeActivity.this.lockDevice = BleClientCache.obtain(mActivity, device.getAddress(), device.getChannelCode());
                            // Page id: each user id as 8-digit hex, the second only when it differs
                            String pageId = "";
                            // A first user id of 0 or less leaves pageId empty. With ids 26 and 26
                            // it becomes "0000001a", and with ids 26 and 27 it becomes
                            // "0000001a0000001b".
                            if (fingerprint.getUserId1() > 0) {
                                pageId = "";
                                pageId += formatString(Integer.toHexString(fingerprint.getUserId1()));
                                if (fingerprint.getUserId1() != fingerprint.getUserId2()) {
                                    pageId += formatString(Integer.toHexString(fingerprint.getUserId2()));
                                }
                            }

                            Log.e("pzx", "开始删除快速指纹");
                            // With no page id nothing is sent to the lock, and only the server
                            // record is removed.
                            if (StringUtils.isEmpty(pageId)) {
                                Log.e("pzx","删除快速指纹,pageId 是空");
                                reqDeleteFinger(fingerprint);
                            } else {

                                // deleteFingerprint is called with the page id, and only a successful
                                // reply leads on to the server delete.
                                FastFingerprintChangeActivity.this.lockDevice.deleteFingerprint(pageId, new BleCallback() {
                                    @Override
                                    public void onFailed(int code, String msg) {
                                        // After a BLE failure the server delete is not attempted,
                                        // so the server record stays, and the lock's message is
                                        // shown.
                                        mProgressDialogUtil.cancel();
                                        new AlertDialog2(FastFingerprintChangeActivity.this)
                                                .setSingleButton(true)
                                                .setMessage(msg)
                                                .show();
                                    }

                                    @Override
                                    public void onSuccess(IncomingFrame frame) {
                                        // The dialog is closed here, and reqDeleteFinger's onStart
                                        // opens it again for the server call.
                                        mProgressDialogUtil.cancel();
                                        reqDeleteFinger(fingerprint);
                                    }
                                });
                            }
                        });


                        // Returns the listener's default result straight away, without waiting for
                        // the check or for either delete to finish.
                        return super.onConfirm(view);
                    }
                })
                .show();
    }

    @Override
    protected void initView() {
        // The lock comes from the settings cache, and deleteFinger uses its address and channel
        // code.
        mLockDevice = DeviceCache.getSettingDevice();
        mFingerprint = (Fingerprint) getIntent().getSerializableExtra(KEY_FINGERPRINT);
        mProgressDialogUtil = new LoadingDialog(this);
        // A nameless fingerprint shows the default label followed by its key id.
        if (TextUtils.isEmpty(mFingerprint.getName())) {
            mDataBinding.changeFingerprintName.setText(getString(R.string.public_fast_fingerpoint) + mFingerprint.getKeyId());
        } else {
            mDataBinding.changeFingerprintName.setText(mFingerprint.getName());
        }
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    public void onClick(View v) {
        // Dispatches on the clicked view's id, and any other id is ignored.
        switch (v.getId()) {
            case R.id.common_complete_btn: {
                updateFinger();
                break;
            }
            case R.id.fingerprint_delete: {
                deleteFinger(mFingerprint, mLockDevice);
                break;
            }
        }
    }

    @Override
    protected Type5FastFingerprintChangeActivityBinding setViewBinding() {
        return Type5FastFingerprintChangeActivityBinding.inflate(getLayoutInflater());
    }
}
