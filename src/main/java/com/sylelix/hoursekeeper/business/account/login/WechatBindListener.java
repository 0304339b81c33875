/*
 * Handles the two buttons of the dialog LoginActivity shows for server code 20020: cancel opens
 * registration with the social token and openid, and confirm opens password login.
 */
package com.sylelix.hoursekeeper.business.account.login;

import android.content.Intent;
import android.view.View;

import com.sylelix.hoursekeeper.business.account.register.RegisterActivity;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

class WechatBindListener extends FirmwareDialogListener {

    final LoginActivity owner;
    final String openId;
    final String accessToken;

    WechatBindListener(LoginActivity act, String accessToken, String openId) {
        owner = act;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void onCancel(View v) {
        Intent intent = new Intent(owner, RegisterActivity.class);
        // Register type 3 and the two extras carry the social token and openid into
        // RegisterActivity. The super call runs after the new screen has been started.
        intent.putExtra("register_type", 3);
        intent.putExtra("wx_accesstoken", accessToken);
        intent.putExtra("wx_openid", openId);
        owner.startActivity(intent);
        super.onCancel(v);
    }

    @Override
    public boolean onConfirm(View v) {
        Intent intent = new Intent(owner, LoginByPasswordActivity.class);
        owner.startActivity(intent);
        return super.onConfirm(v);
    }
}
