/*
 * Launches the camera and turns camera, gallery and crop results into PhotoCallback calls through
 * one process-wide picker. getInstance keeps a single shared object and swaps in the newest
 * callback, so only the callback registered last receives results. startCapture stores its target
 * file in captureFile, and onActivityResult later reports that same file. The host Activity must
 * therefore forward its onActivityResult to this same instance after startCapture.
 */
package com.evdarex.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.sylelix.base.core.app.GlobalApplication;
import com.evdarex.photo.crop.CropHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImagePicker {


    /**
     * These codes both start the activities and route their results in onActivityResult; crop
     * results arrive under a separate code.
     */
    public static final int REQUEST_PICK_IMAGE = 126;
    public static final int REQUEST_CAPTURE_IMAGE = 128;

    private PhotoCallback callback;
    public static final String CACHE_DIR_NAME = "pickerPhotot";
    public static final String CACHE_FILE_FORMAT = "picker_cache_file_%s.jpg";

    private static ImagePicker instance;
    private File captureFile;

    private ImagePicker(PhotoCallback callback){
        this.callback = callback;
    }

    /**
     * The first call creates the picker; each later call only replaces the callback on the
     * existing object.
     */
    public static ImagePicker getInstance(PhotoCallback callback){
        if (instance == null){
            instance = new ImagePicker(callback);
        }else {
            instance.callback = callback;
        }
        return instance;
    }

    /**
     * Only builds a Uri and creates no file. Math.random fills the name, so a value of 0.42 gives
     * "picker_cache_file_0.42.jpg". On API 29+ the file sits in the app's external Pictures
     * directory; below that, getCacheDir supplies the folder and creates it.
     */
    public static Uri createCacheUri(Activity activity){
        if (Build.VERSION.SDK_INT >= 29) {
            return Uri.fromFile(new File(GlobalApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    String.format(CACHE_FILE_FORMAT, "" + Math.random())));
        }else {
            return Uri.fromFile(new File(getCacheDir().getPath() + File.separator +
                    String.format(CACHE_FILE_FORMAT, "" + Math.random())));
        }
    }

    private File createImageFile(Activity activity) throws IOException {
        // Names are only precise to the second and carry no extension, so two captures in the same
        // second share one file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (Build.VERSION.SDK_INT >= 29) {
            return new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), timeStamp);
        }else {
            File directory = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            // mkdir creates only the last path level.
            if (!directory.exists()) {
                directory.mkdir();
            }
            File imageFile = new File(directory, timeStamp);
            String state = EnvironmentCompat.getStorageState(imageFile);
            // A null return makes startCapture skip launching the camera.
            if (!Environment.MEDIA_MOUNTED.equals(state))
                return null;
            return imageFile;
        }
    }



    /**
     * Appends CACHE_DIR_NAME to the external storage root and creates the folder, with parents, if
     * it is missing.
     */
    public static Uri getCacheDir(){
        Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory())
                .buildUpon().appendPath(CACHE_DIR_NAME).build();
        File f = new File(uri.getPath());
        if (!f.exists()){
            f.mkdirs();
        }
        return uri;
    }


    // 分析返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a callback, every result is dropped.
        if (callback == null) return;
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // 拍照页返回
            if (resultCode == Activity.RESULT_OK) {
                // The camera can report success without writing the file, so existence is checked
                // before reporting it.
                if (captureFile != null && captureFile.exists()) {
                    callback.onPhotoPicked(Uri.fromFile(captureFile));
                } else {
                    callback.onError2("\u56fe\u7247\u4e0d\u5b58\u5728");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel2();
            } else {
                callback.onError2("\u56fe\u7247\u4e0d\u5b58\u5728");
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            // gallery回调
            if (resultCode != Activity.RESULT_OK || data == null)
                return;
            // The gallery returns file paths under "select_result", and only the first one is
            // used. A missing or empty list produces no callback at all.
            ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
            if (selectList != null && !selectList.isEmpty()) {
                String imagePath = selectList.get(0);
                callback.onPhotoPicked(Uri.fromFile(new File(imagePath)));
            }
            // 裁剪返回
        }else if (requestCode == 6709){
            if (resultCode == Activity.RESULT_OK){
                callback.onCropped(CropHelper.getOutput(data));
            }else if (resultCode == 404){
                // 裁剪出错
                callback.onError2(CropHelper.getError(data).getMessage());
            }else if (resultCode == Activity.RESULT_CANCELED){
                callback.onCancel2();
            }else {
                callback.onError2("\u5e94\u7528\u5f02\u5e38");
            }
        }
    }


    /**
     * 打开相机拍摄
     */
    public void startCapture(Activity activity){
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the method returns without any callback.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri imageUri = null;
            try {
                captureFile = createImageFile(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (captureFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(activity,
                            GlobalApplication.getInstance().getPackageName() + ".fileprovider", captureFile);
                } else {
                    imageUri = Uri.fromFile(captureFile);
                }
            }
            if (imageUri != null) {
                captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                // This flag lets the camera app write into the content Uri.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The camera is started from the callback's Activity, so the result reaches that
                // Activity's onActivityResult.
                callback.getContext().startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
            }
        }
    }
}
