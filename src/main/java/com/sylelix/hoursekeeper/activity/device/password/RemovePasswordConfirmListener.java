/*
 * Deletes the temporary password at the tapped position once the user confirms the dialog.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import android.view.View;

import x4.DialogClickListener;

class RemovePasswordConfirmListener extends DialogClickListener {
    final LockRemotePassActivity activity;
    final int position;

    RemovePasswordConfirmListener(LockRemotePassActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel(View v) {
        super.onCancel(v);
    }

    @Override
    public boolean onConfirm(View v) {
        // The position is looked up when the user confirms, so the list must still hold the tapped
        // item at that index.
        activity.removeTempPassword(activity.passwords.get(position));
        return super.onConfirm(v);
    }
}
