/*
 * Shows the about screen with the current version name, a website address and a contact text, and
 * handles taps that start a version check, copy the contact text, or open the website.
 * versionChecker is created in initData, so checkVersion, startVersionCheck and onVersionClick all
 * need initData to have run first, or they dereference null. Builds that are not official hide the
 * version row entirely.
 */
package com.sylelix.hoursekeeper.activity.mine.about;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import utils.AppUtils;
import utils.ClipboardUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;

import databinding.AboutActivityBinding;

public class AboutActivity extends BaseAntsGPActivity<AboutActivityBinding> {
    private VersionChecker versionChecker;

    /**
     * Static entry point that lets code holding only an AboutActivity reference start the same
     * check as checkVersion.
     */
    public static void startVersionCheck(AboutActivity activity) {
        activity.checkVersion();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void checkVersion() {
        versionChecker.check(true);
    }

    @Override
    protected AboutActivityBinding createBinding() {
        return AboutActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        if (!AntsApplication.isOfficial()) {
            binding.versionLayout.setVisibility(View.GONE);
        }
        // onWebSiteClick later reads this text back as the URL to open.
        binding.websiteText.setText(AntsApplication.getWebsiteUrl());
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        versionChecker = new VersionChecker(this);
        // Formats the version name reported by AppUtils into the current-version string resource.
        binding.versionText.setText(getString(R.string.public_about_version_current, AppUtils.getVersionName(this)));
    }

    public void onVersionClick(View v) {
        // Storage permission is only requested below API 29
        if (Build.VERSION.SDK_INT >= 29) {
            versionChecker.check(true);
        } else {
            // Below API 29 the check does not start here; it is left to StoragePermissionCallback,
            // which receives this activity.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new StoragePermissionCallback(this));
        }
    }

    public void onWeChat(View v) {
        // Copies whatever the contact view currently shows, then shows a cancelable dialog
        // confirming the copy.
        ClipboardUtils.copyText(binding.wechatText.getText().toString(), activity);
        AlertDialogBuilder.create(activity)
                .setCancelable(true)
                .setMessage(getString(R.string.public_about_wechat_copy_tip))
                .show();
    }

    public void onWebSiteClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The displayed text is parsed unchanged into an ACTION_VIEW URI. startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        intent.setData(Uri.parse(binding.websiteText.getText().toString()));
        startActivity(intent);
    }

}
