/*
 * Receives the lock's answer to removeCard in the older-protocol card delete. On failure it closes
 * the loading dialog and shows the lock's message in a cancelable alert. On success it hands the
 * card to deleteCardRemotely, whose HTTP handlers close the loading dialog and the screen.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;

class CardDeleteVerifyCallback implements LockCallback {
    final CardDeleteClickListener clickListener;
    final DoorCard card;

    CardDeleteVerifyCallback(CardDeleteClickListener clickListener, DoorCard card) {
        this.clickListener = clickListener;
        this.card = card;
    }

    @Override
    public void onFailure(int code, String msg) {
        clickListener.activity.loadingDialog.cancel();
        new AlertDialogBuilder(clickListener.activity.context).setCancelable(true).setMessage(msg).show();
    }

    @Override
    public void onSuccess(BleResult bleResult) {
        clickListener.activity.deleteCardRemotely(card);
    }
}
