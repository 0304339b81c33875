/*
 * Handles the server's reply to the add-user request sent by UserAdminAddActivity. A reply with
 * code 10000 either completes the add at once or, when a phone number was entered and the device
 * does not use the new protocol, shows ConfirmDialog and hands the new user to ConfirmCallback.
 * Any other code, or a transport error, cancels the activity's loading dialog and shows a message.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import c4.NetworkUtils;
import c4.StringUtils;
import c4.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

import g4.HttpCallback;

class AddUserCallback extends HttpCallback<LockUser> {
    /**
     * The activity whose dialogs, fields and follow-up methods every callback in this flow uses.
     */
    final UserAdminAddActivity activity;

    AddUserCallback(UserAdminAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public void onError(int code, String msg) {
        // The loading dialog is cancelled first so the error dialog or toast is not hidden behind
        // it.
        activity.loadingDialog.cancel();
        // 检测是否联网
        if (!NetworkUtils.isNetworkAvailable()) {
            new AlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.net_state_disconnect))
                    .setSingleButton(true)
                    .show();
        } else {
            ToastUtils.showToast(activity.context, msg);
        }
    }

    @Override
    public void onResult(LockUser object, int code, String msg) {
        //需要提示用户近距离激活

        if (code == 10000) {
            // On both success paths the loading dialog stays up; onAddSuccess, the timeout task or
            // user activation cancels it later.
            if (StringUtils.isNotEmpty(activity.phone) && !activity.device.isNewProtocol()) {
                ConfirmDialog.showDialog(activity, new ConfirmCallback(this, object));
            } else {
            	activity.onAddSuccess(object);
            }
        }else{
            // Any code other than 10000 shows the server's message as the dialog title.
            activity.loadingDialog.cancel();
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(msg);
            builder.setSingleButton(true);
            builder.show();
        }
    }
}
