// Stand-in for the JPush Android SDK (not served here): receiver base class; hands each broadcast of the JPush stand-in
// (JPushServer) to the callback it names.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Arrays;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.JPushServer;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        String op = b == null ? "" : b.getString(JPushServer.EXTRA_OP, "");
        if (op.equals("register")) {
            onRegister(context, b.getString("registrationId"));
        } else if (op.equals("connected")) {
            onConnected(context, b.getBoolean("connected"));
        } else if (op.equals("alias") || op.equals("tags")) {
            JPushMessage result = new JPushMessage();
            result.setSequence(b.getInt("sequence"));
            result.setErrorCode(JPushInterface.ErrorCode.SUCCESS);
            if (op.equals("alias")) {
                result.setAlias(b.getString("alias"));
                onAliasOperatorResult(context, result);
            } else {
                result.setTags(new LinkedHashSet<>(Arrays.asList(b.getStringArray("tags"))));
                onTagOperatorResult(context, result);
            }
        } else if (op.equals("message")) {
            CustomMessage message = new CustomMessage();
            message.messageId = b.getString("msgId");
            message.title = b.getString("title");
            message.message = b.getString("message");
            message.extra = b.getString("extras");
            onMessage(context, message);
        } else if (op.equals("arrived") || op.equals("opened")) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = b.getString("msgId");
            message.notificationId = b.getInt("notificationId");
            message.notificationTitle = b.getString("title");
            message.notificationContent = b.getString("content");
            message.notificationExtras = b.getString("extras");
            if (op.equals("arrived")) {
                onNotifyMessageArrived(context, message);
            } else {
                onNotifyMessageOpened(context, message);
            }
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
