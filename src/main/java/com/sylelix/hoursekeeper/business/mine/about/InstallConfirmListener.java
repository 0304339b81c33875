/*
 * Handles the install prompt shown right after a download completes. Confirming hands the saved
 * file to the package installer. Dismissing a forced update (force 1) finishes every activity in
 * the stack.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import android.view.View;

import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.PackageUtil;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;

class InstallConfirmListener extends FirmwareDialogListener {

                final String apkPath;
                final AppVersionInfo versionInfo;
                final AppUpdateChecker checker;

                InstallConfirmListener(AppUpdateChecker checker, String apkPath, AppVersionInfo versionInfo) {
                    this.checker = checker;
                    this.apkPath = apkPath;
                    this.versionInfo = versionInfo;
                }

                @Override
                public boolean onConfirm(View v) {
                    // The path comes from the downloader's success callback for this same version.
                    PackageUtil.installApk(checker.activity, apkPath);
                    return super.onConfirm(v);
                }

                @Override
                public void onDismiss() {
                    // Only a force value of exactly 1 closes the app. Any other value leaves the
                    // user where they were.
                    if (versionInfo.getForce() == 1) {
                        ActivityStack.getInstance().finishAll();
                    }
                }
            }
