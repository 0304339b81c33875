/*
 * Handles the install prompt that VersionCheckCallback builds when the file for a newer version
 * already exists locally. Confirming installs it. Dismissing records the "do not show again"
 * checkbox state for automatic checks and closes all activities for forced updates. Its own dialog
 * reference is needed because that prompt is a fresh AlertDialog2, not the checker's shared
 * dialog.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import android.view.View;

import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.PackageUtil;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;

class InstallDialogListener extends FirmwareDialogListener {

        final String apkPath;

        final AlertDialog2 dialog;
        final VersionCheckCallback callback;
        final AppVersionInfo info;

        InstallDialogListener(VersionCheckCallback callback, String apkPath, AlertDialog2 dialog, AppVersionInfo info) {
            this.callback = callback;
            this.apkPath = apkPath;
            this.dialog = dialog;
            this.info = info;
        }

        @Override
        public boolean onConfirm(View v) {
            PackageUtil.installApk(callback.checker.activity, apkPath);
            return super.onConfirm(v);
        }

        @Override
        public void onDismiss() {
            // The checkbox is only made visible for automatic, non-forced checks, so its state is
            // stored only in that case. It is saved under the same key VersionCheckCallback reads,
            // so checking it suppresses later automatic prompts for this version code.
            if (!callback.manual && dialog.getCheckBox().getVisibility() == View.VISIBLE) {
                SpUtil.put(callback.checker.activity, "do_not_show_again_" + info.getCode(), dialog.getCheckBox().isChecked());
            }
            // The forced-update exit runs after the flag is saved, on every dismiss path.
            if (info.getForce() == 1) {
                ActivityStack.getInstance().finishAll();
            }
        }
    }
