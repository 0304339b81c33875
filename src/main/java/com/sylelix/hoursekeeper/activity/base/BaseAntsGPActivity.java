/*
 * Adds a gesture-password check when the app comes back from the background. onStop records
 * whether the app process was still in the foreground. On the next onStart, if it was not, the
 * gesture password is enabled, the app is active and more than 500 ms have passed since the
 * AppCache timestamp, GesturePasswordActivity is opened. setSkipGestureCheck suppresses one such
 * check and is cleared after each onStart.
 */
package com.sylelix.hoursekeeper.activity.base;

import android.app.ActivityManager;

import manager.ActivityStack;

import viewbinding.BaseBinding;

import com.sylelix.hoursekeeper.activity.GesturePasswordActivity;
import com.sylelix.hoursekeeper.library.cache.AppCache;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;

import java.util.Date;
import java.util.List;

public abstract class BaseAntsGPActivity<T extends BaseBinding> extends BaseAntsActivity<T> {
    /**
     * Starts true, so the first onStart after creation never asks for the gesture password.
     */
    private boolean wasInForegroundOnStop = true;
    private boolean skipGestureCheck = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Example: with a cached timestamp of 1000 and a current time of 1400, the gap of 400 ms
        // is not over 500, so no prompt is shown.
        if (!wasInForegroundOnStop && !skipGestureCheck && GesturePrefs.isEnabled(getApplicationContext())
                && ActivityStack.getInstance().isAppActive(getApplicationContext())
                && new Date().getTime() - AppCache.getTimestamp(getApplicationContext()) > 500) {
            openActivity(GesturePasswordActivity.class);
        }
        // Cleared on every start, so a skip request covers one return only.
        skipGestureCheck = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stays true when moving between this app's own activities and becomes false when another
        // app takes the foreground.
        wasInForegroundOnStop = isAppInForeground();
    }

    /**
     * True only if a running process with foreground importance has this app's process name; any
     * exception during the lookup is caught and the method returns false.
     */
    public boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Call with true before launching something that will return here, to avoid a gesture prompt
     * on that return.
     */
    public void setSkipGestureCheck(boolean skipGestureCheck) {
        this.skipGestureCheck = skipGestureCheck;
    }
}
