/*
 * Runs when the camera-denied notice closes, reopening the image selector with the camera turned
 * off through the callback's activity and intent.
 */
package com.sylelix.hoursekeeper.business.mine.feedback;

import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

class PermissionDialogDismissListener extends FirmwareDialogListener {

    final PermissionCallback callback;

    PermissionDialogDismissListener(PermissionCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        callback.intent.putExtra("show_camera", false);
        // Request code 2 routes the result to REQUEST_IMAGE_PICK.
        callback.activity.startActivityForResult(
                callback.intent, 2);
    }
}
