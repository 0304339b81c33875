/*
 * Receives the lock's answer to removeCredential when a card is deleted locally. On failure it
 * closes the loading dialog that deleteCardLocally opened and shows the lock's message. On success
 * it goes on to deleteCardRemotely, so the server record is removed as well.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;

class LocalCardDeleteCallback implements LockCallback {
    final UserCardChangeActivity activity;
    final DoorCard card;

    LocalCardDeleteCallback(UserCardChangeActivity activity, DoorCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.loadingDialog.cancel();
        new AlertDialogBuilder(activity.context).setCancelable(true).setMessage(msg).show();
    }

    @Override
    public void onSuccess(BleResult bleResult) {
        activity.deleteCardRemotely(card);
    }
}
