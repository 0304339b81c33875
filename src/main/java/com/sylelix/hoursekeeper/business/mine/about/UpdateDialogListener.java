/*
 * Handles the "new version, download now" prompt shown on the checker's shared dialog. Confirming
 * starts the download. Cancelling a forced update closes all activities. Dismissing saves the "do
 * not show again" checkbox for automatic checks.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import android.view.View;

import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;

class UpdateDialogListener extends FirmwareDialogListener {

        final AppVersionInfo info;
        final VersionCheckCallback callback;

        UpdateDialogListener(VersionCheckCallback callback, AppVersionInfo info) {
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void onCancel(View v) {
            // Only cancel triggers the forced exit here. A confirm continues into the download,
            // whose install prompt applies the same rule.
            if (info.getForce() == 1) {
                ActivityStack.getInstance().finishAll();
            }
        }

        @Override
        public boolean onConfirm(View v) {
            // The download's later install prompt reuses the same shared dialog.
            callback.checker.downloadApk(info);
            return super.onConfirm(v);
        }

        @Override
        public void onDismiss() {
            // The checkbox is read from checker.confirmDialog because this listener is attached to
            // that shared dialog. The key format matches the one read in
            // VersionCheckCallback.onSuccess.
            if (!callback.manual && callback.checker.confirmDialog.getCheckBox().getVisibility() == View.VISIBLE) {
                SpUtil.put(callback.checker.activity, "do_not_show_again_" + info.getCode(), callback.checker.confirmDialog.getCheckBox().isChecked());
            }
        }
    }
