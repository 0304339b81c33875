/*
 * Runs when the user confirms the alarm password. It creates the alarm password on the server, and
 * its callback then sends the password to the lock.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.protocol.http.LockApiHolder;

class RemotePasswordConfirmAction implements ConfirmDialog.ConfirmListener {
    final LockPassChangeActivity activity;
    final String password;

    RemotePasswordConfirmAction(LockPassChangeActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onConfirm() {
        // The loading dialog is shown here and again in RemotePasswordCallback.onStart, and it is
        // closed in that callback's onFinish.
        activity.loadingDialog.show();
        LockApiHolder.api.createAlarmPassword(activity.device.getId(), password, new RemotePasswordCallback(this));
    }
}
