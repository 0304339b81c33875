/*
 * Broadcast receiver that routes JPush system intents to overridable hook methods. onReceive
 * compares the intent action against six fixed action strings, logs what arrived, reads the
 * relevant extra where needed, and calls the matching hook with the context and extras bundle.
 * Every hook has an empty body here, so a subclass must override the ones it needs, and
 * unrecognised actions are only logged.
 */
package com.sylelix.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class JpushReceiver extends BroadcastReceiver {
    private static final String logTag = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The literal is the receiver of equals, so a null action never throws here and ends in
        // the final else branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(logTag, "[JpushReceiver] 接收Registration Id : " + regId);
            onRegistrationId(context, bundle, regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(logTag, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            onMessageReceived(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(logTag, "[JpushReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the extra is missing; the ID is only logged and is not passed
            // to the hook.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(logTag, "[JpushReceiver] 接收到推送下来的通知的ID: " + notificationId);
            onNotificationReceived(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(logTag, "[JpushReceiver] 用户点击打开了通知");
            onNotificationOpened(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(logTag, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            onRichPushCallback(context, bundle);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The connection flag is read from the intent rather than the bundle and defaults to
            // false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(logTag, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
            onConnectionChanged(context, bundle, connected);
        } else {
            Log.d(logTag, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }
    /**
     * 接受注册id
     *
     * @param context
     * @param bundle
     * @param regId
     */
    public void onRegistrationId(Context context, Bundle bundle, String regId) {

    }
    /**
     * 接受到服务器发过来的消息
     *
     * @param context
     * @param bundle
     */
    public void onMessageReceived(Context context, Bundle bundle) {

    }

    /**
     * connect carries the CONNECTION_CHANGE flag, which is false when the intent lacked it.
     */
    public void onConnectionChanged(Context context, Bundle bundle, boolean connect) {

    }

    public void onNotificationReceived(Context context, Bundle bundle) {

    }
    /**
     * 用户点击打开了通知
     * @param context
     * @param bundle
     */
    public void onNotificationOpened(Context context, Bundle bundle) {

    }

    public void onRichPushCallback(Context context, Bundle bundle) {

    }
}
