package com.evdarex.photo.picker;

import android.app.Activity;
import android.net.Uri;

public interface PhotoCallback {

    /**
     * 选中照片（相册或拍照）
     * @param uri
     */
    void onPhotoPicked(Uri uri);

    /**
     * 取消选择
     */
    void onCancel2();

    /**
     * 失败
     * @param errMsg
     */
    void onError2(String errMsg);


    /**
     * 裁剪成功
     * @param uri
     */
    void onCropped(Uri uri);

    /**
     * Activity that launches the camera, so its onActivityResult must forward results to
     * ImagePicker.
     */
    Activity getContext();

}
