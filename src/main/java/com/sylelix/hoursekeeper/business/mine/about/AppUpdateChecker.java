/*
 * Drives the in-app update flow from a version query to a downloaded package. checkVersion sends
 * the request with a VersionCheckCallback, which decides whether to show an install prompt for an
 * already-downloaded file or a download prompt. The download prompt's listener calls back into
 * downloadApk. The callback and listeners reach into this object's activity and dialogs directly,
 * so these fields form state shared across the whole flow. A finished download records its file
 * path in preferences, keyed by version code, so a later check can go straight to the install
 * prompt.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import android.app.Activity;

import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.ProgressBarDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;
import com.sylelix.network_request.listener.DownloadListener;
import com.sylelix.network_request.download.FileDownloader;

public class AppUpdateChecker {

    // SharePreferences 不再提示
    private static final String doNotShowPrefix = "do_not_show_again_";
    /**
     * VersionCheckCallback shows and cancels this only for manual checks.
     */
    LoadingDialog loadingDialog;
    private ProgressBarDialog downloadDialog;
    /**
     * A single dialog is reused, first as the download prompt and then as the post-download
     * install prompt. UpdateDialogListener reads its checkbox, so each setup overwrites the
     * previous message and listener.
     */
    AlertDialog2 confirmDialog;
    /**
     * Listeners and the callback use this for context, string lookups and UI-thread posting.
     */
    Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(this.activity);
        downloadDialog = new ProgressBarDialog(this.activity);
        confirmDialog = new AlertDialog2(this.activity);
    }

    /**
     * 检查版本是否有更新
     */
    public void checkVersion(final boolean manual) {
        // Automatic checks (manual false) run silently and honour per-version "do not show again"
        // flags. Manual checks show loading and feedback toasts.
        HttpApi.getAppVersion(new VersionCheckCallback(this, manual));
    }

    /**
     * 下载安装包
     */
    void downloadApk(AppVersionInfo info) {

        // Every listener callback posts its dialog work through runOnUiThread, so UI updates
        // happen on the main thread whatever thread the downloader reports from.
        FileDownloader.downloadApk(info.getUrl(), new DownloadListener() {
            @Override
            public void onStart() {
                activity.runOnUiThread(() -> {
                    downloadDialog.show();
                    downloadDialog.progressBar.setProgress(0);
                    downloadDialog.speedText.setText("");
                    downloadDialog.percentText.setText("");
                    downloadDialog.titleText.setText(R.string.common_download);
                    downloadDialog.messageText.setText(R.string.public_about_download_update_apk);
                    // The bar range is 0..1000 and progress is treated as a fraction. For example,
                    // 0.4567 sets the bar to 456 and the label to "45.7%".
                    downloadDialog.progressBar.setMax(1000);
                });
            }

            @Override
            public void onProgress(float progress) {
                activity.runOnUiThread(() -> {
                    downloadDialog.progressBar.setProgress((int) (progress * 1000));
                    downloadDialog.percentText.setText(String.format("%.1f%%", progress * 100));
                });
            }

            @Override
            public void onFail(String errorMsg) {
                activity.runOnUiThread(() -> {
                    downloadDialog.dismiss();
                    ToastUtils.show(activity, errorMsg);
                });
            }

            @Override
            public void onSuccess(String filePath) {
                activity.runOnUiThread(() -> {
                    // The path is stored under "downloaded_" plus the version code, which
                    // VersionCheckCallback reads to skip re-downloading this version.
                    SpUtil.put(activity, "downloaded_" + info.getCode(), filePath);
                    downloadDialog.dismiss();
                    confirmDialog
                            .setMessage(activity.getString(R.string.public_about_has_download_install_confirm))
                            .setConfirmText(activity.getString(R.string.common_install))
                            .setListener(new InstallConfirmListener(AppUpdateChecker.this, filePath, info))
                            .show();
                });
            }
        });
    }
}
