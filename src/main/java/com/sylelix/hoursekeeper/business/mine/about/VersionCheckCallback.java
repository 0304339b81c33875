/*
 * Receives the version query result and chooses what the user sees. manual decides whether
 * progress and failures are shown. A newer version either gets an install prompt, when a
 * previously downloaded file still exists, or a download prompt on the checker's shared dialog.
 * Prompt listeners keep a reference to this callback to read manual and reach the checker.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.base.core.util.PackageUtil;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;

import java.io.File;

import okhttp3.Request;

class VersionCheckCallback extends ResultCallback<AppVersionInfo> {
    final AppUpdateChecker checker;
    final boolean manual;

    VersionCheckCallback(AppUpdateChecker checker, boolean manual) {
        this.checker = checker;
        this.manual = manual;
    }

    @Override
    public void onStart(Request request, int id) {
        // Automatic checks stay invisible until a newer version is found.
        if (manual) {
            checker.loadingDialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        // Pairs with onStart so the loading dialog closes after both success and failure.
        if (manual) {
            checker.loadingDialog.cancel();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (manual) {
            ToastUtils.show(checker.activity, errorMessage);
        }
    }

    @Override
    public void onSuccess(AppVersionInfo info, int id, String response) {
        // For automatic checks, a stored true flag for this version code ends the flow before any
        // prompt. Manual checks always continue.
        if (!manual && SpUtil.getBoolean(checker.activity, "do_not_show_again_" + info.getCode(), false)) {
            return;
        }
        // The path is written by AppUpdateChecker.downloadApk after a completed download of this
        // version.
        String downloadedPath = SpUtil.getString(checker.activity, "downloaded_" + info.getCode(), "");

        // An update is offered only when the installed version, checked against the channel, is
        // below info's code.
        if (!PackageUtil.isVersionAtLeast(checker.activity, AppCache.getChannel(), info.getCode())) {
            // The file is checked on disk, so a recorded path whose file was deleted falls back to
            // the download prompt.
            if (new File(downloadedPath).exists()) {
                AlertDialog2 installDialog = new AlertDialog2(checker.activity)
                        .setDialogTitle(checker.activity.getString(R.string.public_about_version_newversion))
                        .setMessage(checker.activity.getString(R.string.public_about_has_download_install_confirm))
                        .setConfirmText(checker.activity.getString(R.string.common_install))
                        .setRemarks(info.getName())
                        .setRemarksVisible(true)
                        .setCheckBoxVisible(!manual && info.getForce() == 0);
                installDialog.setListener(new InstallDialogListener(this, downloadedPath, installDialog, info)).show();
            } else {
                // The shared dialog is reconfigured in full here because a previous download or
                // install prompt may have left a different title, message and listener on it.
                checker.confirmDialog
                        .setDialogTitle(checker.activity.getString(R.string.public_about_version_newversion))
                        .setRemarksVisible(true)
                        .setRemarks(checker.activity.getString(R.string.app_name))
                        .setMessage(checker.activity.getString(R.string.public_about_version_newversion_declare) + "\n" + info.getDeclaration())
                        .setConfirmText(checker.activity.getString(R.string.common_download_now))
                        .setCheckBoxVisible(!manual && info.getForce() == 0)
                        .setListener(new UpdateDialogListener(this, info))
                        .show();
            }
        } else if (manual) {
            ToastUtils.show(checker.activity, R.string.public_about_version_latest);
        }
    }
}
