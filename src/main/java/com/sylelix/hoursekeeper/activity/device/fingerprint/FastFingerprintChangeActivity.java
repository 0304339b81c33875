/*
 * Renames or deletes one fast fingerprint passed in through the intent. A rename is a single
 * server call that updates the local object and closes the screen. A delete passes through an
 * alert whose listener shows a second confirmation before performDelete runs. performDelete opens
 * a BLE lock device for the stored address and channel code and builds a hex pageId from the
 * fingerprint's user ids. If the pageId is empty, only the server record is deleted. Otherwise the
 * user is first removed on the lock, and the server record is deleted only after the lock reports
 * success. A successful server delete shows a toast and closes the screen.
 */
package com.sylelix.hoursekeeper.activity.device.fingerprint;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import c4.StringUtils;
import c4.ToastUtils;

import c5.FingerprintRequest;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.protocol.http.HttpApiHolder;

import g4.HttpCallback;

import l4.BleDeviceFactory;

import okhttp3.Request;

import q4.ActivityFastFingerprintChangeBinding;

import x4.DialogClickListener;

public class FastFingerprintChangeActivity extends BaseAntsGPActivity<ActivityFastFingerprintChangeBinding> {
    /**
     * Same string that FastFingerprintActivity uses when starting this screen; initData reads the
     * literal key.
     */
    public static final String FINGERPRINT_EXTRA_KEY = "KEY_FINGERPRINT";

    private Fingerprint fingerprint;

    private LockDevice device;
    LoadingDialog loadingDialog;

    BleLockDevice lockConnection;

    @Override
    protected ActivityFastFingerprintChangeBinding createBinding() {
        return ActivityFastFingerprintChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        device = DeviceHolder.getCurrent();
        // The extra must be present and be a Fingerprint; a null here makes the getName call below
        // throw.
        fingerprint = (Fingerprint) getIntent().getSerializableExtra("KEY_FINGERPRINT");
        loadingDialog = new LoadingDialog(this);

        // With no name the label is the fast-fingerprint string followed by the key id, e.g. keyId
        // 3 gives that string plus "3". confirmDelete builds the same label.
        if (TextUtils.isEmpty(fingerprint.getName())) {
            binding.nameInput.setText(getString(R.string.public_fast_fingerpoint) + fingerprint.getKeyId());
        } else {
            binding.nameInput.setText(fingerprint.getName());
        }

        binding.titleBar.setBackClickListener(this::onBackClick);
    }


    public void onClick(View v) {
        // Dispatches on the view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.common_complete_btn:
                saveFingerprintName();
                break;
            case R.id.fingerprint_delete:
                confirmDelete(fingerprint, device);
                break;
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }


    /**
     * Removes the server record. It is called directly when there is no pageId, or after the lock
     * confirms the BLE delete.
     */
    final void deleteFingerprint(Fingerprint fingerprint) {
        FingerprintRequest request = new FingerprintRequest();
        request.setFingerprintId(fingerprint.getId());
        HttpApiHolder.FingerprintHttpApi.deleteFingerprint(request, new HttpCallback<Object>() {

            @Override
            public void onStart(Request request, int id) {
                // performDelete has already shown the loading dialog, so it is cancelled and shown
                // again for this request.
                loadingDialog.cancel();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int id, String msg) {
                ToastUtils.showToast(context, R.string.common_delete_success);
                finish();
            }

            @Override
            public void onError(int id, String errMsg) {
                ToastUtils.showToast(context,errMsg);
            }

            @Override
            public void onFinish(int id) {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Left-pads with '0' up to 8 characters, e.g. "1a" becomes "0000001a"; a string of 8 or more
     * characters is returned unchanged.
     */
    final String padToEightChars(String s) {
        String result = s;
        while (result.length() < 8) {
            result = "0" + result;
        }
        return result;
    }

    private void saveFingerprintName() {
        final String name = binding.nameInput.getText().toString();
        if (StringUtils.isEmpty(name)) {
            AlertDialogBuilder.create(context)
                    .setCancelable(true)
                    .setMessage(getString(R.string.public_fingerprint_change_fingerprint_not_null))
                    .show();
            return;
        }

        // The name is sent as typed. Only the empty check above guards it, so line breaks and
        // surrounding spaces are kept.
        HttpApiHolder.FingerprintHttpApi.renameFingerprint(fingerprint.getId(), name, new HttpCallback<Object>() {

            @Override
            public void onStart(Request request, int id) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int id, String msg) {
                // The local object is updated only after the server accepts the name; the list
                // screen refetches everything on resume anyway.
                fingerprint.setName(name);
                finish();
            }

            @Override
            public void onError(int id, String errMsg) {
                AlertDialogBuilder.create(FastFingerprintChangeActivity.this)
                        .setCancelable(true)
                        .setMessage(errMsg)
                        .show();
            }

            @Override
            public void onFinish(int id) {
                loadingDialog.cancel();
            }
        });
    }


    /**
     * The message label comes from the activity's fingerprint field, while the arguments are
     * passed unchanged to the confirm listener that performs the delete.
     */
    public void confirmDelete(Fingerprint password, LockDevice device) {
        String name = TextUtils.isEmpty(fingerprint.getName()) ? getString(R.string.public_fast_fingerpoint) + fingerprint.getKeyId() : fingerprint.getName();
        AlertDialogBuilder.create(this)
                .setMessage(getApplicationContext().getString(R.string.public_fingerprint_delete_make_sure_fingerprint, name))
                .setConfirmListener(new DeleteConfirmListener(password, device))
                .show();
    }

    private class DeleteConfirmListener extends DialogClickListener {
        private final Fingerprint fingerprint;
        private final LockDevice device;

        DeleteConfirmListener(Fingerprint fingerprint, LockDevice device) {
            this.device = device;
            this.fingerprint = fingerprint;
        }

        private void performDelete(LockDevice device, Fingerprint fingerprint) {
            loadingDialog.show();

            // The BLE connection is kept in the activity field; deleteUser below goes through it.
            lockConnection = BleDeviceFactory.create(context, device.getAddress(), device.getChannelCode());

            // 由两个用户 ID 的八位十六进制拼成 pageId
            String pageId = "";
            if (fingerprint.getUserId1() > 0) {
                // Worked example: userId1 26 and userId2 27 give "0000001a0000001b". Equal ids
                // give only the first 8 characters. A userId1 of zero or less gives an empty
                // pageId whatever userId2 is.
                String userId = padToEightChars(Integer.toHexString(fingerprint.getUserId1()));
                pageId += userId;
                if (fingerprint.getUserId1() != fingerprint.getUserId2()) {
                    userId = padToEightChars(Integer.toHexString(fingerprint.getUserId2()));
                    pageId += userId;
                }
            }

            Log.e("jdoe", "开始删除快速指纹");
            // An empty pageId skips the lock entirely, so only the server record is deleted.
            if (StringUtils.isEmpty(pageId)) {
                Log.e("jdoe", "删除快速指纹,pageId 是空");
                deleteFingerprint(fingerprint);
            } else {
                lockConnection.deleteUser(pageId, new DeleteResultCallback(fingerprint));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The second confirmation runs performDelete only if accepted; the return value comes
            // from the superclass either way.
            ConfirmDialog.showConfirm(FastFingerprintChangeActivity.this, () -> performDelete(device, fingerprint));
            return super.onLongClick(v);
        }

        private class DeleteResultCallback implements LockCallback {
            private final Fingerprint fingerprint;

            DeleteResultCallback(Fingerprint fingerprint) {
                this.fingerprint = fingerprint;
            }

            @Override
            public void onDeleteError(int code, String msg) {
                // The lock refused the delete, so the message is shown and the server record is
                // left in place.
                loadingDialog.cancel();
                new AlertDialogBuilder(FastFingerprintChangeActivity.this)
                        .setCancelable(true)
                        .setMessage(msg)
                        .show();
            }

            @Override
            public void onDeleteSuccess(BleResult result) {
                loadingDialog.cancel();

                // The server record is deleted only after the lock has removed the user, so it is
                // never dropped while the lock still holds that fingerprint.
                deleteFingerprint(fingerprint);
            }
        }
    }
}
