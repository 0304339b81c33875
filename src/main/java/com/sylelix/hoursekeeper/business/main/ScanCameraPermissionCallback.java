/*
 * Camera permission callback for LockListFragment: a refusal shows a single-button notice, and a
 * grant starts CameraXLivePreviewActivity from the owner fragment with request code 1, so the
 * result returns to that fragment's onActivityResult.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;

import com.sylelix.base.VoidCallback;
import com.sylelix.camera.CameraXLivePreviewActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

class ScanCameraPermissionCallback implements VoidCallback {
    final LockListFragment owner;

    ScanCameraPermissionCallback(LockListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed() {
        AlertDialog2.create(owner.getActivity())
                .setSingleButton(true)
                .setMessage(owner.getString(R.string.permission_denied_camera))
                .show();
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(owner.getActivity(), CameraXLivePreviewActivity.class);
        owner.startActivityForResult(intent, 1);
    }
}
