/*
 * Handles the choice picked in the card delete dialog. The dialog's options are built in the order
 * remote deletion, then delete locally, which matches choices 0 and 1. Any other index does
 * nothing.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.view.View;

import listener.DialogChoiceListener;

class CardDeleteChoiceListener extends DialogChoiceListener {
    final CardDeleteClickListener clickListener;

    CardDeleteChoiceListener(CardDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onChoice(View dialog, String text, int choice) {
        // Choice 0 asks the server to send the delete command. Choice 1 first asks for
        // confirmation, then removes the card from the lock and after that deletes it on the
        // server.
        switch (choice) {
            case 0:
                clickListener.activity.sendDeleteCardCommand(clickListener.card);
                break;
            case 1:
                clickListener.activity.verifyAndDeleteLocally(clickListener.card);
                break;
            default:
                break;
        }
    }
}
