/*
 * Receives the camera permission result for openImageSelector and starts the image selector either
 * way: with the camera offered when permission is granted, or without it once the denial notice is
 * dismissed.
 */
package com.sylelix.hoursekeeper.business.mine.feedback;

import android.content.Intent;

import com.sylelix.base.VoidCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

class PermissionCallback implements VoidCallback {

    final FeedBackDetailActivity activity;

    final Intent intent;

    PermissionCallback(FeedBackDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onFailed() {
        AlertDialog2.create(activity.mActivity).showMessage(
                activity.getString(R.string.permission_denied_camera),
                new PermissionDialogDismissListener(this));
    }

    @Override
    public void onSuccess() {
        intent.putExtra("show_camera", true);
        // Request code 2 matches REQUEST_IMAGE_PICK, so onActivityResult picks up the selection.
        activity.startActivityForResult(intent, 2);
    }
}
