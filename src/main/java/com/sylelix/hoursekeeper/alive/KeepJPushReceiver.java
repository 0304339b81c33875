/*
 * Restarts the push library's PushService on every broadcast it receives, then writes a debug log
 * entry naming which of four push actions arrived, or the raw action string for any other action.
 */
package com.sylelix.hoursekeeper.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.service.PushService;

public class KeepJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "KeepJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service start runs before the action check, so unhandled actions trigger it too; a
        // background start can throw IllegalStateException on newer Android versions, and that is
        // logged as a warning so the receiver does not crash.
        try {
            context.startService(new Intent(context, PushService.class));
        } catch (IllegalStateException e) {
            Log.w(TAG, "Unable to start PushService from background", e);
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
