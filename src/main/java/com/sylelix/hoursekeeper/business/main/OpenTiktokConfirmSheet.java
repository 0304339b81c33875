/*
 * Confirm handler for the banner's open-app dialog: when AppInstallUtil reports the app installed,
 * it opens a fixed custom-scheme URI; otherwise it fires the plain ACTION_VIEW intent built in the
 * else branch. Either way it then returns the base listener's result.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.tools.app.AppInstallUtil;

// 打开抖音确认窗口
class OpenTiktokConfirmSheet extends FirmwareDialogListener {

    final MainBannerFragment fragment;
    OpenTiktokConfirmSheet(MainBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConfirm(View v) {
        if (AppInstallUtil.isAppInstalled(fragment.getActivity())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("snssdk1128://user/profile/1234567890123456");
            intent.setData(content_url);
            // setFlags replaces any flags already on the intent instead of adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            fragment.startActivity(intent);
        } else {
            Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(""));
            fragment.startActivity(intent);
        }

        return super.onConfirm(v);
    }
}
