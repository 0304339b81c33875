/*
 * Confirm handler for the hotline dialog: pressing confirm asks the owning MainMineFragment for
 * CALL_PHONE permission, dials the stored number through PhoneUtil once it is granted, and shows a
 * single-button notice if it is refused.
 */
package com.sylelix.hoursekeeper.business.main;

import android.Manifest;
import android.view.View;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.PhoneUtil;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

class CallPhoneConfirmSheet extends FirmwareDialogListener {
    final MainMineFragment owner;

    /**
     * Number to dial, already stripped of hyphens by MainMineFragment before it reaches here.
     */
    final String phoneNumber;

    CallPhoneConfirmSheet(MainMineFragment owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean onConfirm(View v) {
        owner.checkAndRequestPermission(Manifest.permission.CALL_PHONE, new VoidCallback() {
            @Override
            public void onFailed() {
                AlertDialog2.create(owner.getActivity())
                        .setSingleButton(true)
                        .setMessage(owner.getString(R.string.permission_denied_call_phone))
                        .show();
            }

            @Override
            public void onSuccess() {
                PhoneUtil.call(owner.getContext(), phoneNumber);
            }
        });
        // Returns at once with the base listener's result; the permission answer arrives later
        // through the callback, so the call is placed after this method has returned.
        return super.onConfirm(v);
    }

}
