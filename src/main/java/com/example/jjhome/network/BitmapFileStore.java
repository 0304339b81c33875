/*
 * Saves bitmaps as files in a named folder on external storage and checks whether such a file
 * exists. Both operations first require the storage to be mounted and writable. saveBitmapAsync
 * does its work on a new thread for each call, so the caller gets no result; failures are only
 * printed.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileStore {
    // 判断sd卡是否存在,是否可以向sd卡写入数据
    public static boolean isSdCardAvailable() {
        boolean writable = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().canWrite()) {
            writable = true;
        }
        return writable;
    }
    // 获得存放图片的文件夹的路径
    public static String getAlbumPath(String albumName) {
        File Sdcard = Environment.getExternalStorageDirectory();
        // Rebuilds the root path from its parent and name; with a parent of /storage/emulated and
        // a name of 0, albumName photos gives /storage/emulated/0/photos.
        String rootDirPath = Sdcard.getParent() + "/" + Sdcard.getName();
        return rootDirPath + "/" + albumName;
    }
    // 保存图片
    public static void saveBitmapAsync(final Bitmap photo, final String albumName,
                                       final String fileName, final Bitmap.CompressFormat format) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!isSdCardAvailable()) {
                    return;
                }
                String filePath = getAlbumPath(albumName);
                FileOutputStream out = null;
                try {
                    File rootFile = new File(filePath);
                    // The result of mkdirs is not checked; if the folder cannot be made,
                    // createNewFile throws and the catch below handles it.
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }
                    File file = new File(filePath, fileName);
                    // An existing file of the same name is deleted and recreated, so a save
                    // replaces it.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    out = new FileOutputStream(file);
                    // Quality 100 is passed; lossless formats such as PNG ignore this value.
                    photo.compress(format, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed in finally, so it is closed even when
                    // compress throws.
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }
    // 判断文件是否存在
    public static boolean isFileExists(String albumName, String fileName) {
        // Storage that is not writable reports false even if the file is present.
        if (!isSdCardAvailable()) {
            return false;
        }
        String filePath = getAlbumPath(albumName);
        File file = new File(filePath, fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
