/*
 * Acts on the user's answer in the confirmation dialog for a newly added user. Confirming writes
 * the user to the lock over Bluetooth while a timeout check watches the link. Cancelling falls
 * back to activating the user through the server.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

class ConfirmCallback implements ConfirmDialog.ConfirmListener {
    final AddUserCallback addUserCallback;
    final LockUser user;

    ConfirmCallback(AddUserCallback addUserCallback, LockUser user) {
        this.addUserCallback = addUserCallback;
        this.user = user;
    }

    @Override
    public void onConfirmed() {
        // State is reset and the user stored before the timeout is armed, so timeoutTask sees this
        // attempt; its first check runs 6000 ms later.
        addUserCallback.activity.pendingDone = false;
        addUserCallback.activity.pendingUser = user;
        addUserCallback.activity.handler.postDelayed(addUserCallback.activity.timeoutTask,6000);
        addUserCallback.activity.lockApi.addUser(user.getUserinfo().getUid(), new UserLockCallback(this));
    }

    @Override
    public void onCancelled() {
        addUserCallback.activity.activateUser(user);
    }
}
