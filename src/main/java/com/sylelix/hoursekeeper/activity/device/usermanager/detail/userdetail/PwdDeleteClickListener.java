/*
 * Handles the confirm button of the password delete prompt. Unlike the card flow, it opens the
 * remote or local choice dialog for every lock without checking protocol or connection state, and
 * it returns the base onClick result unchanged.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.view.View;

import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;

import listener.DialogClickListener;

class PwdDeleteClickListener extends DialogClickListener {
    final UserDoorPwdChangeActivity activity;
    final DoorPwd pwd;

    PwdDeleteClickListener(UserDoorPwdChangeActivity activity, DoorPwd pwd) {
        this.activity = activity;
        this.pwd = pwd;
    }

    @Override
    public boolean onClick(View dialog) {
        activity.deleteChoiceDialog.show(new PwdDeleteChoiceListener(this));
        return super.onClick(dialog);
    }
}
