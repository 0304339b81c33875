/*
 * Handles the confirm button of the card delete prompt and picks a delete path from the lock's
 * protocol and connection state. A new-protocol lock that is online gets the remote or local
 * choice dialog. If it is offline, the server command is sent directly. An older-protocol lock
 * asks for a second confirmation. It then clears the card on the lock through lockClient before
 * the server delete, or deletes only on the server when the card has no card id.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.view.View;

import common.StringUtils;

import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;

import listener.DialogClickListener;

class CardDeleteClickListener extends DialogClickListener {
    final UserCardChangeActivity activity;
    final DoorCard card;

    CardDeleteClickListener(UserCardChangeActivity activity, DoorCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public boolean onClick(View dialog) {
        if (activity.lockDevice.isNewProtocol()) {
            if (DeviceUtils.isOnline(activity.lockDevice)) {
                activity.deleteChoiceDialog.show(new CardDeleteChoiceListener(this));
            } else {
                activity.sendDeleteCardCommand(card);
            }
        } else {
            ConfirmDialog.show(activity.context, () -> deleteCard(card));
        }
        // Returns whatever the base listener returns, so its default click handling still applies
        // after the delete path has started.
        return super.onClick(dialog);
    }

    private void deleteCard(DoorCard card) {
        // Without a card id there is nothing to pass to removeCard, so only the server record is
        // deleted.
        if (StringUtils.isEmpty(card.getCardId())) {
            activity.deleteCardRemotely(card);
        } else {
            // The server delete runs only after the lock reports success, through
            // CardDeleteVerifyCallback.
            activity.lockClient.removeCard(card.getCardId(), new CardDeleteVerifyCallback(this, card));
        }
    }
}
