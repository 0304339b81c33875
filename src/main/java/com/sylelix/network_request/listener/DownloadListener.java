package com.sylelix.network_request.listener;

/**
 * 下载进度回调; called on the download thread, not the main thread.
 */
public interface DownloadListener {

    /**
     * Always called first, before the url is even checked.
     */
    void onStart();

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);

    /**
     * @param filePath absolute path of the downloaded file
     */
    void onSuccess(String filePath);

    void onFail(String errorMsg);
}
