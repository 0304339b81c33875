/*
 * Shows the About screen with the current version, website address and a contact line, and reacts
 * to taps on them. A version tap either opens the store listing or runs a manual update check
 * through AppUpdateChecker, which then owns the rest of the prompt, download and install flow. The
 * website tap opens whatever URL text the screen shows, which initListener fills from the
 * application settings. The contact tap copies the displayed contact text to the clipboard and
 * confirms it in a dialog.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.ClipboardUtil;
import com.sylelix.base.core.util.PackageUtil;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.AboutActivityBinding;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

/**
 * 关于我们
 */
public class AboutActivity extends BaseAntsGPActivity<AboutActivityBinding> {

    private AppUpdateChecker updateChecker;

    @Override
    protected void initListener() {
        // Non-domestic accounts never see the contact row, so onWeChat can only be reached from
        // domestic accounts.
        if (!AntsApplication.isDomesticAccount()) {
            mDataBinding.wechatLayout.setVisibility(View.GONE);
        }
        // onWebSiteClick later parses this same text view, so the URL shown here is the one that
        // gets opened.
        mDataBinding.urlText.setText(AntsApplication.getWebsiteUrl());
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        // The checker must exist before onVersionClick runs, because the non-Google branch calls
        // it without a null check.
        updateChecker = new AppUpdateChecker(this);
        mDataBinding.versionText.setText(getString(R.string.public_about_version_current, PackageUtil.getVersionName(this)));
    }

    public void onVersionClick(View v) {
        // Google builds open the store listing for the fixed package id instead of running the
        // in-app download path.
        if (GlobalApplication.isGoogleBuild(this)) {
            // 谷歌应用市场
            Uri uri = Uri.parse("market://details?id=com.sylelix.klockhoursekeeper");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Passing true marks the check as manual, so a loading dialog is shown, errors are
            // toasted, and an "already latest" toast appears when there is no update.
            updateChecker.checkVersion(true);
        }
    }

    public void onWeChat(View v) {
        // The copied value is the text displayed in the contact row, not a separate constant.
        ClipboardUtil.copyToClipboard(mDataBinding.wechatText.getText().toString(), mActivity);
        AlertDialog2.create(mActivity)
                .setSingleButton(true)
                .setMessage(getString(R.string.public_about_wechat_copy_tip))
                .show();
    }

    public void onWebSiteClick(View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // An empty or malformed URL text still reaches startActivity, since there is no check
        // before launching.
        Uri content_url = Uri.parse(mDataBinding.urlText.getText().toString());
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected AboutActivityBinding setViewBinding() {
        return AboutActivityBinding.inflate(getLayoutInflater());
    }
}
