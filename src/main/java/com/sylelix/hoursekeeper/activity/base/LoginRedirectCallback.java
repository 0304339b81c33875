/*
 * Dialog listener that opens LoginActivity from the given activity when the logout dialog is
 * confirmed.
 */
package com.sylelix.hoursekeeper.activity.base;

import com.sylelix.hoursekeeper.activity.login.LoginActivity;

import listener.DialogClickListener;

class LoginRedirectCallback extends DialogClickListener {
    final BaseAntsActivity activity;
    LoginRedirectCallback(BaseAntsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        activity.openActivity(LoginActivity.class);
    }
}
