/*
 * Permission callback for the banner's add button: a refused camera permission shows a
 * single-button notice, and a granted one launches CameraXLivePreviewActivity for a result that
 * MainBannerFragment.onActivityResult reads.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;

import com.sylelix.base.VoidCallback;
import com.sylelix.camera.CameraXLivePreviewActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

// 添加按钮
class BannerCameraPermissionCallback implements VoidCallback {

    final MainBannerFragment fragment;

    BannerCameraPermissionCallback(MainBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        AlertDialog2.create(fragment.getActivity())
                .setSingleButton(true)
                .setMessage(fragment.getString(R.string.permission_denied_camera))
                .show();
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(fragment.getActivity(), CameraXLivePreviewActivity.class);
        // Started from the fragment rather than its activity, so the result comes back to
        // MainBannerFragment.onActivityResult; request code 1 has to match the check there.
        fragment.startActivityForResult(intent, 1);
    }

}
