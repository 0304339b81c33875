/*
 * Holds the app's live activities in creation order in one lazily created, process-wide instance.
 * Every read and change of the stack is synchronized on the instance. finishAll and
 * finishAllExcept take their activities off the stack under the lock and call finish outside it.
 * isForeground asks ActivityManager about the app's process and does not use the stack.
 */
package com.sylelix.base.core.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理: BaseActivity adds itself in onCreate and removes itself in onDestroy, so the
 * last element is the activity created most recently that is still alive.
 */
public class ActivityStack {

    /**
     * Volatile is needed for double-checked locking, so another thread cannot see a partly built
     * instance.
     */
    private static volatile ActivityStack instance;

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // An activity already on the stack is not pushed again, so each appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.push(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            // Removes the activity wherever it sits, not only from the top.
            activities.remove(activity);
        }
    }

    /**
     * 当前（栈顶）Activity; null when the stack is empty.
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * 结束所有 Activity
     */
    public void finishAll() {
        List<Activity> copy;
        synchronized (this) {
            // The stack is emptied under the lock before finishing, so it is already empty when
            // those activities later call removeActivity from onDestroy.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除指定类型以外的所有 Activity
     */
    public void finishAllExcept(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (Activity activity : activities) {
                // A null cls finishes everything; the check is an exact class match, so subclasses
                // of cls are finished too.
                if (cls == null || !cls.equals(activity.getClass())) {
                    toFinish.add(activity);
                }
            }
            activities.removeAll(toFinish);
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 应用是否在前台: the app's process is reported as a foreground process.
     */
    public boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String processName = context.getApplicationInfo().processName;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only IMPORTANCE_FOREGROUND counts, matched against the application's process
                // name; a lower importance returns false.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether the gesture lock must be shown on return: the app is active again and has at least
     * one live activity.
     */
    public boolean needGestureCheck(Context context) {
        // The lock covers only the emptiness check; isForeground runs outside it because it does
        // not touch the stack.
        synchronized (this) {
            if (activities.isEmpty()) {
                return false;
            }
        }
        return isForeground(context);
    }
}
