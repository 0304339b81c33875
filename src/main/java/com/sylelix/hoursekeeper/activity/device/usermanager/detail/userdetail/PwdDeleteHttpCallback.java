/*
 * Finishes a local password delete once the server has dropped the record. Both outcomes close the
 * loading dialog. An error shows the server message as a toast. A success removes the entry from
 * the cached user's password list, shows a confirmation and closes the screen.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import common.ToastUtils;

import com.sylelix.hoursekeeper.R;

import callback.HttpCallback;

class PwdDeleteHttpCallback extends HttpCallback<Object> {
    final PwdDeleteCallback callback;

    PwdDeleteHttpCallback(PwdDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.activity.loadingDialog.cancel();
        ToastUtils.showToast(callback.activity.context, msg);
    }

    @Override
    public void onSuccess(Object data, int requestId, String toastMsg) {
        callback.activity.loadingDialog.cancel();
        // Removes by the index from the "position" extra, so the cached list must still line up
        // with the list the screen was opened from.
        callback.activity.lockUser.getDoorPwdList().remove(callback.activity.position);
        ToastUtils.showToast(callback.activity.context, R.string.common_delete_success);
        callback.activity.finish();
    }
}
