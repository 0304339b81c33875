/*
 * Base activity for screens that need a login. On create it registers with EventBus and installs a
 * process-wide uncaught-exception handler. That handler builds a crash report, finishes every
 * activity in ActivityStack and sends the report through AdminPasswordApi.report, whose
 * KillProcessCallback ends the process. When the server reports an invalid token, it clears the
 * stored token and push tags, then shows a dialog that must be confirmed and leads to
 * LoginActivity. The static AppState.tokenExpired flag keeps this to one dialog. It also raises
 * dialogs when Bluetooth is still off after an enable request, and for root-transfer events.
 */
package com.sylelix.hoursekeeper.activity.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.AppState;

import event.RootTransferEvent;

import listener.DialogClickListener;

import manager.ActivityStack;

import utils.PrefsUtils;
import utils.StringUtils;

import viewbinding.BaseBinding;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.sylelix.ble.api.util.BleUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAntsActivity<T extends BaseBinding> extends BaseDataBindingActivity<T> {
    /**
     * Request code to pass when asking the user to turn on Bluetooth; onActivityResult checks the
     * result only for this code.
     */
    public static final int REQUEST_BLUETOOTH_ENABLE = 5959;

    /**
     * Paging defaults shared with subclasses: 50 items per page, starting at page index 0.
     */
    protected int pageSize = 50;
    protected int pageIndex = 0;

    /**
     * Runs on whichever thread threw. If package info can't be read, the report stays an empty
     * string and is still sent.
     */
    private void reportCrash(Thread t, Throwable e) {
        PackageInfo info = null;
        StringBuilder infos = new StringBuilder();
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            // A lookup failure is only logged, which leaves info null and skips all device and
            // stack details below.
            info = pm.getPackageInfo(getApplicationContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e1) {
            Log.e("MainActivity", "", e1);
        }

        if (info != null) {
            infos.append("").append(info.versionName).append("\n");
            infos.append("").append(info.versionCode).append("\n");
            infos.append("").append(Build.VERSION.RELEASE).append("\n");
            infos.append("").append(Build.VERSION.SDK_INT).append("\n");
            infos.append("").append(Build.MANUFACTURER).append("\n");
            infos.append("").append(Build.MODEL).append("\n");
            StringBuilder appender = new StringBuilder();
            appender.append("localMsg :: ")
                    .append(e.getLocalizedMessage()).append("\r\n");
            // fall back to the exception itself when it has no cause
            Throwable source = e.getCause() != null ? e.getCause() : e;
            // Each stack frame goes on its own CRLF-terminated line, after the localized message.
            for (int i = 0; i < source.getStackTrace().length; i++) {
                appender.append(source.getStackTrace()[i].toString()).append("\r\n");
            }
            infos.append("Exception: ").append(appender).append("\r\n");
        }
        String crashReport = infos.toString();
        Log.e("", crashReport);
        // Every tracked activity is finished before the report is sent, so no screen stays visible
        // while the process waits to be killed.
        ActivityStack.getInstance().finishAll();
        AdminPasswordApi.report("", "", false,
                crashReport, 0, new KillProcessCallback(this));
        // Holds the crashing thread in the handler for two seconds; the process itself is ended by
        // KillProcessCallback once the report call succeeds or fails.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The dialog can't be cancelled and has one button, so the only way out is confirming, which
     * LoginRedirectCallback turns into opening LoginActivity.
     */
    private void showLogoutDialog(String content) {
        new AlertDialogBuilder(this)
                .setCancelable(false)
                .setSingleButton(true)
                .setContent(content)
                .setListener(new LoginRedirectCallback(this))
                .show();
    }

    /**
     * Replaces the default handler for all threads in the process; each onCreate installs it
     * again, so the lambda captures the most recently created activity.
     */
    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reportCrash(t, e));
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onTokenInvalid(String message) {
        // AppState.tokenExpired is static and is not reset here, so only the first invalid-token
        // notice shows a dialog; LockActivity's polling also stops on this flag.
        if (AppState.tokenExpired) {
            return;
        }
        AppState.tokenExpired = true;
        // An empty server message falls back to the "logged out on another device" string.
        final String msg = StringUtils.isEmpty(message)
                ? getString(R.string.login_other_device_logout) : message;
        // Writing an empty string clears the stored access token for later requests.
        PrefsUtils.putString(activity, "access_token", "");
        // Posted to the UI thread so this callback can be invoked from a network thread.
        runOnUiThread(() -> showLogoutDialog(msg));
        // Clears the JPush tags and alias for this device, both with sequence 0.
        JPushInterface.setTags(this, 0, null);
        JPushInterface.deleteAlias(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog appears only when returning from the Bluetooth enable request with Bluetooth
        // still off; its confirm does nothing.
        if (requestCode == REQUEST_BLUETOOTH_ENABLE
                && !BleUtils.isBluetoothEnabled(this)) {
            new AlertDialogBuilder(this)
                    .setSingleButton(true)
                    .setContent(getString(R.string.bluetooth_open))
                    .setListener(new DialogClickListener() {
                        @Override
                        public boolean onCancel(View popupWindowContentView) {
                            return true;
                        }

                        @Override
                        public void onConfirm() {
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs even when BaseDataBindingActivity redirected to the splash screen and returned
        // early, because that return only leaves the superclass method.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        installCrashHandler();
    }

    @Override
    protected void onDestroy() {
        // Paired with registration in onCreate; it must happen before super.onDestroy, or the bus
        // keeps a reference to the dead activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (Util.t() && !isFinishing() && !isDestroyed()) {
            Glide.G(this).T();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onRootTransferEvent(RootTransferEvent event) {
        // Every live activity of this type is registered, so only the one on top of ActivityStack
        // shows the dialog and a single event yields a single dialog.
        if (ActivityStack.getInstance().currentActivity() != activity) {
            return;
        }
        String message = event.getData().getContent();
        AlertDialogBuilder.create(activity)
                .setCancelable(false)
                .setConfirmText(getString(R.string.lock_advanced_root_transfer_go_check))
                .setContent(message)
                .setSingleButton(true)
                .show();
    }
}
