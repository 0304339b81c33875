/*
 * Downloads a url into a named subfolder of the app's download directory on one shared background
 * thread, so downloads run one at a time in the order they were submitted. Bytes stream into a
 * ".part" file that takes the target's name only after the whole body has been copied. The
 * listener hears onStart, progress, then success or failure, all on that worker thread. The
 * Retrofit service is built once on first use and reused, and apk and firmware downloads differ
 * only in the folder name.
 */
package com.sylelix.network_request.download;

import android.content.Context;
import android.os.Environment;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.network_request.api.FileDownloadService;
import com.sylelix.network_request.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件下载: streams a url through {@link FileDownloadService} into the app's files dir on a
 * background thread, reporting to the listener from that thread.
 */
public final class FileDownloader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static FileDownloadService service;

    private FileDownloader() {
    }

    /**
     * 下载安装包 into "apk/".
     */
    public static void downloadApk(String url, DownloadListener listener) {
        download(url, "apk", listener);
    }

    /**
     * 下载固件 into "firmware/".
     */
    public static void downloadBin(String url, DownloadListener listener) {
        download(url, "firmware", listener);
    }

    public static void download(String url, String dirName, DownloadListener listener) {
        EXECUTOR.execute(() -> {
            // onStart fires before the url is checked, so a bad url still gets onStart followed by
            // onFail.
            listener.onStart();
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                listener.onFail("Invalid url: " + url);
                return;
            }
            // The name comes from the url path, so a later download with the same last segment
            // replaces the earlier file.
            File target = new File(getDir(dirName), fileName(httpUrl));
            // Writing to a sibling .part file keeps a failed or interrupted download from leaving
            // a truncated file under the target name.
            File part = new File(target.getPath() + ".part");
            try {
                Response<ResponseBody> response = getService().downloadFile(url).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFail("HTTP " + response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported during the copy.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    float lastReported = -1f;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Example: for 1,000,000 bytes a report fires once done has grown by
                            // about 1,000 bytes since the last one; the first chunk always reports
                            // because lastReported starts at -1, and the chunk reaching done ==
                            // total always reports 1.0.
                            float progress = (float) done / total;
                            // At most about a thousand progress calls per file.
                            if (progress - lastReported >= 0.001f || done == total) {
                                lastReported = progress;
                                listener.onProgress(progress);
                            }
                        }
                    }
                }
                // The old file is removed first because renameTo can fail when the destination
                // already exists.
                if (target.exists() && !target.delete()) {
                    throw new IOException("Cannot replace " + target);
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot rename " + part);
                }
                // A download of unknown length reported no progress, so 1 is sent once just before
                // success.
                if (total <= 0) {
                    listener.onProgress(1f);
                }
                listener.onSuccess(target.getAbsolutePath());
            } catch (Exception e) {
                // Any failure, including a failed delete or rename, removes the partial file
                // before the listener hears the message.
                part.delete();
                listener.onFail(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }

    private static synchronized FileDownloadService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(GlobalApplication.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(GlobalApplication.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
            // Every call passes an absolute @Url, so the base url only has to be valid.
            String baseUrl = GlobalApplication.getBaseUrl();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client)
                    .build()
                    .create(FileDownloadService.class);
        }
        return service;
    }

    private static File getDir(String dirName) {
        Context context = GlobalApplication.getInstance();
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // dir is used then.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            // If mkdirs fails, opening the .part stream throws, and the catch turns that into
            // onFail.
            dir.mkdirs();
        }
        return dir;
    }

    private static String fileName(HttpUrl url) {
        for (int i = url.pathSize() - 1; i >= 0; i--) {
            String segment = url.pathSegments().get(i);
            if (!segment.isEmpty()) {
                return segment;
            }
        }
        return "download_" + System.currentTimeMillis();
    }
}
