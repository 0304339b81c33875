/*
 * Base activity that adds app-wide behavior to every screen built on it. onCreate registers the
 * activity with EventBus and installs a crash handler; onDestroy unregisters it and, under
 * conditions, pauses Glide. The crash handler builds a text report of app version, OS and device
 * details and the stack trace, finishes all activities, and sends the report through HttpApi.
 * ExitCallback then kills the process. The class also checks the Bluetooth-enable result, reports
 * pause and resume to analytics, shows root-transfer notices, and shows a logout dialog that
 * clears the stored token and push identity.
 */
package com.sylelix.hoursekeeper.library.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.ui.BaseDataBindingActivity;
import com.sylelix.ble.util.BluetoothUtil;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.common.LogoutState;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAntsActivity<T extends androidx.viewbinding.ViewBinding> extends BaseDataBindingActivity<T> {
    /**
     * Request code used when asking the user to enable Bluetooth; onActivityResult checks for it.
     */
    public static final int CHECK_BLUETOOTH        = 5959;
    /**
     * 每页条数
     */
    protected int           pageSize               = 50;
    /**
     * Page counter starting at 0, kept beside pageSize, which holds 50 entries per page.
     */
    protected int pageNum = 0;

    /**
     * 是否需要登录
     */
    @Override
    public boolean isNeedLogin() {
        // Screens require login by default; SplashActivity overrides this to false.
        return true;
    }

    private void setErrorMessage() {
        // The default handler is process-wide, so each onCreate replaces it and the most recently
        // created activity is the one passed to ExitCallback.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            StringBuilder builder1 = new StringBuilder();
            PackageInfo packageInfo = null;
            // If the package lookup fails, the whole report block is skipped, and errorMsg is an
            // empty string.
            try {
                packageInfo = getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo(getApplicationContext()
                                .getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e1) {
                Log.e("MainActivity", "", e1);
            }
            if (packageInfo != null) {
                builder1.append("");
                builder1.append(packageInfo.versionName);
                builder1.append("\n");
                builder1.append("");
                builder1.append(packageInfo.versionCode);
                builder1.append("\n");
                builder1.append("");
                builder1.append(Build.VERSION.RELEASE);
                builder1.append("\n");
                builder1.append("");
                builder1.append(Build.VERSION.SDK_INT);
                builder1.append("\n");
                builder1.append("");
                builder1.append(Build.MANUFACTURER);
                builder1.append("\n");
                builder1.append("");
                builder1.append(Build.MODEL);
                builder1.append("\n");

                StringBuilder builder11 = new StringBuilder();
                builder11.append("localMsg :: ");
                builder11.append(e.getLocalizedMessage());
                builder11.append("\r\n");
                // fall back to the exception itself when it has no cause
                Throwable source = e.getCause() != null ? e.getCause() : e;
                // Writes every frame of the chosen throwable, one per line, each ending with CRLF.
                for (int i = 0; i < source.getStackTrace().length; i++) {
                    builder11.append(source.getStackTrace()[i].toString());
                    builder11.append("\r\n");
                }
                builder1.append("Exception: ");
                builder1.append(builder11);
                builder1.append("\r\n");
            }

            String errorMsg = builder1.toString();
            Log.e("", errorMsg);

            // All activities are finished before the report is sent; the process ends in
            // ExitCallback whether the send succeeds or fails.
            ActivityStack.getInstance().finishAll();
            HttpApi.sendMessage("", "", false, errorMsg, 0, new ExitCallback(BaseAntsActivity.this));
            try {
                // Holds the crashing thread for 2000 ms, or 2 seconds, before the handler returns.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHECK_BLUETOOTH:
                // If Bluetooth is still off after the request, the user gets an informational
                // dialog; its listener methods take no further action.
                if (!BluetoothUtil.isBluetoothEnabled(this)) {
                    new AlertDialog2(this).setSingleButton(true).
                            setMessage(getString(R.string.bluetooth_open)).
                            setListener(new FirmwareDialogListener() {
                                @Override
                                public boolean onConfirm(View view) {
                                    return true;
                                }

                                @Override
                                public void onDismiss() {
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering needs at least one @Subscribe method, which onRootTransferEvent provides;
        // EventBus rejects a subscriber class that has none. The call is paired with the
        // unregister in onDestroy.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);

        //全局错误日志
        setErrorMessage();
    }

    @Override
    protected void onDestroy() {
        //反注册EventBus
        EventBus.getDefault().unregister(this);

        // Glide.with(Activity) must run on the main thread and rejects a destroyed activity, so
        // requests are paused only on the main thread and while the activity is neither finishing
        // nor destroyed.
        if (Util.isOnMainThread()) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so analytics can track time spent on each screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Subscribe
    public void onRootTransferEvent(RootTransferEvent event) {
        // Every registered activity receives the event, and only the one on top shows it, so the
        // dialog appears once.
        if (ActivityStack.getInstance().getCurrentActivity() != mActivity) {
            return;
        }
        final String content = event.getNotice().getContent();
        // The notice text is shown in a one-button dialog that cannot be cancelled.
        AlertDialog2.create(mActivity).setCancelable2(false).setConfirmText(getString(R.string.lock_advanced_root_transfer_go_check)).setMessage(content).setSingleButton(true).show();
    }

    @Override
    public void showLogout(String message) {
        // A shared flag lets only the first call show the dialog; later calls return at once while
        // it stays true.
        if(LogoutState.logoutShowing) return;
        LogoutState.logoutShowing = true;
        if (StringUtils.isEmpty(message)) {
            // An empty message is replaced with the default text about being logged out from
            // another device.
            message = getString(R.string.login_other_device_logout);
        }
        // Clearing the token makes the next launch's auto-login find it empty and open login.
        SpUtil.put(mActivity, "access_token", "");
	    new AlertDialog2(BaseAntsActivity.this)
		    .setCancelable2(false)
		    .setSingleButton(true)
		    .setMessage(message)
		    .setListener(new FirmwareDialogListener() {
			    @Override
			    public void onDismiss() {
                    // The login screen is opened by route through ARouter with the application
                    // context after the dialog is dismissed.
                    ARouter.getInstance().build("/app/account/login").navigation(getApplicationContext());
			    }
            }).show();

	    //退出极光推送账号，清除标签及别名
	    JPushInterface.setTags(BaseAntsActivity.this, 0, null);
	    // The push tags and alias are cleared right after the dialog is shown, without waiting for
	    // dismissal; this undoes the alias set in saveUserInfo.
	    JPushInterface.deleteAlias(BaseAntsActivity.this, 0);
    }
}
