/*
 * Shows toasts from any thread. Every public overload ends in showText, which drops empty text and
 * falls back to GlobalApplication's context when it is given none. It then shows a short toast at
 * once on the main thread, or posts it to a main-looper Handler from any other thread.
 */
package com.sylelix.base.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.sylelix.base.core.app.GlobalApplication;

/**
 * Toast 工具; calls from a background thread are posted to the main thread.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int resId) {
        // A null context falls back to the application context. If that is null too, the resource
        // id is never resolved and nothing is shown.
        Context ctx = context != null ? context : GlobalApplication.getAppContext();
        if (ctx != null) {
            showText(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Uses the top activity, or the application before any activity exists.
     */
    public static void show(@StringRes int resId) {
        show(GlobalApplication.getAppContext(), resId);
    }

    public static void show(CharSequence text) {
        show(GlobalApplication.getAppContext(), text);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    private static void showText(Context context, CharSequence text, int duration) {
        // Null or empty text shows nothing, so callers need not check it first.
        if (text == null || text.length() == 0) {
            return;
        }
        // Checked again because the CharSequence overloads reach here with the caller's context
        // unchanged.
        Context ctx = context != null ? context : GlobalApplication.getAppContext();
        if (ctx == null) {
            return;
        }
        // On the main thread the toast is built and shown before this method returns. Otherwise a
        // fresh Handler on the main looper runs the same call later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, text, duration).show());
        }
    }
}
