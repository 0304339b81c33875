/*
 * Receives the lock's answer when a password is removed locally. On failure it closes the loading
 * dialog and shows the lock's message in a cancelable alert. On success it deletes the password on
 * the server by password id and lock device id. It passes itself to PwdDeleteHttpCallback, which
 * reaches the activity through it.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;

class PwdDeleteCallback implements LockCallback {
    final UserDoorPwdChangeActivity activity;
    final DoorPwd pwd;

    PwdDeleteCallback(UserDoorPwdChangeActivity activity, DoorPwd pwd) {
        this.activity = activity;
        this.pwd = pwd;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.loadingDialog.cancel();
        new AlertDialogBuilder(activity.context).setCancelable(true).setMessage(msg).show();
    }

    @Override
    public void onSuccess(BleResult bleResult) {
        AlarmApiHolder.Apis.pwdApi.deletePwd(pwd.getId(), activity.lockDevice.getId(), new PwdDeleteHttpCallback(this));
    }
}
