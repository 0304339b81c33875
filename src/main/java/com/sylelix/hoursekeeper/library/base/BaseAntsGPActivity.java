/*
 * Adds a gesture-lock check when the app comes back from the background. onStop records whether
 * the app process is still in the foreground. The next onStart opens the gesture screen if the app
 * had left the foreground and closeForeground is not set, gestures are enabled, the activity stack
 * needs a check, and more than 500 ms have passed since the stored gesture time. closeForeground
 * is cleared on every onStart, so it suppresses only one check.
 */
package com.sylelix.hoursekeeper.library.base;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.hoursekeeper.library.gesture.GestureSettings;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;

import java.util.Date;
import java.util.List;

public abstract class BaseAntsGPActivity<T extends androidx.viewbinding.ViewBinding> extends BaseAntsActivity<T> {
    /**
     * Starts true, so the first onStart never triggers the gesture screen.
     */
    private boolean isCurrentRunningForeground = true;
    private boolean closeForeground = false;

    @Override
    protected void onStart() {
        super.onStart();

        if (!isCurrentRunningForeground && !closeForeground) {
            if (GesturePrefs.isGestureOpen(getApplicationContext())) {
                if (ActivityStack.getInstance().needGestureCheck(getApplicationContext())) {
                    // Milliseconds since the stored gesture time. For example, 300 ms is too
                    // recent and nothing happens, while 800 ms opens the gesture screen.
                    long time = new Date().getTime() - GestureSettings.getOpenGestureTime(getApplicationContext());
                    if (time > 500) {
                        ARouter.getInstance().build("/app/gesture").navigation(getApplicationContext());
                    }
                }
            }
        }

        // Reset here so a skip requested through setCloseForeground applies to a single onStart
        // only.
        closeForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stays true when another screen of this app replaces this one, and becomes false when the
        // whole app has left the foreground.
        isCurrentRunningForeground = isRunningForeground();
    }

    public boolean isRunningForeground() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            // getRunningAppProcesses can return null; the resulting exception is caught and
            // reported as not foreground.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setCloseForeground(boolean close) {
        // Setting this to true skips the gesture check on the next onStart only.
        closeForeground = close;
    }
}
