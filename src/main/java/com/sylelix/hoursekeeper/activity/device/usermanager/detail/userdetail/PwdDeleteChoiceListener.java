/*
 * Handles the choice picked in the password delete dialog. The options are built in the order
 * remote deletion, then delete locally, so they match choices 0 and 1.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.view.View;

import listener.DialogChoiceListener;

class PwdDeleteChoiceListener extends DialogChoiceListener {
    final PwdDeleteClickListener clickListener;

    PwdDeleteChoiceListener(PwdDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onChoice(View dialog, String name, int choice) {
        // Choice 0 sends the server delete command for the screen's own password. Choice 1 asks
        // for confirmation before removing the password passed to the click listener. Any other
        // index is ignored.
        switch (choice) {
            case 0:
                clickListener.activity.sendDeletePwdCommand();
                break;
            case 1:
                clickListener.activity.confirmDeletePwd(clickListener.pwd);
                break;
            default:
                break;
        }
    }
}
