/*
 * Handles the second server call of the alarm flow. It shows the loading dialog when the request
 * starts and closes it when the request finishes. On success it sends the password to the lock
 * over Bluetooth.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import g4.HttpCallback;

import okhttp3.Request;

import c4.ToastUtils;

class RemotePasswordCallback extends HttpCallback<Object> {
    final RemotePasswordConfirmAction action;

    RemotePasswordCallback(RemotePasswordConfirmAction action) {
        this.action = action;
    }

    @Override
    public void onFinish(int result) {
        super.onFinish(result);
        action.activity.loadingDialog.cancel();
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showToast(action.activity.context, message);
    }

    @Override
    public void onStart(Request request, int id) {
        super.onStart(request, id);
        action.activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(Object data, int code, String message) {
        // BlePasswordCallback holds this callback and uses its action to find the activity and the
        // password again.
        action.activity.bleLock.sendOpenPassword(action.password, new BlePasswordCallback(this));
    }
}
