/*
 * Receiver for JPush SDK callbacks that mostly logs each event. Alias and tag operation results
 * that fail with a timeout or busy error are resent with the next sequence number. Any other
 * outcome is reduced to an alias-or-tag flag and a success flag for setAliasAndTagResult before
 * the base class handles it. Check-tag and mobile-number results are forwarded to the
 * JpushOperationHandler singleton first, then to the base class.
 */
package com.sylelix.jpush.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String logTag = "PushMessageReceiver";
    /**
     * Custom messages are only logged; no further handling happens here.
     */
    private void processCustomMessage(Context context, CustomMessage message) {
        Log.e(logTag, "[processCustomMessage] " + message);
    }
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "[onAliasOperatorResult] " + jPushMessage);
        // retry with the next sequence on timeout or when the service is busy
        if (jPushMessage.getErrorCode() == JPushInterface.ErrorCode.TIMEOUT || jPushMessage.getErrorCode() == JPushInterface.ErrorCode.ERROR_CODE_TOO_BUSY) {
            // The retry reuses the alias from the failed result with sequence + 1, so a timeout on
            // sequence 7 is resent as 8; retries repeat as long as each result is a timeout or
            // busy error, and the base callback is skipped for them.
            JPushInterface.setAlias(context, jPushMessage.getSequence() + 1, jPushMessage.getAlias());
        } else {
            // isAlias is true here; any error code other than SUCCESS, TIMEOUT or TOO_BUSY is
            // reported as a failure.
            setAliasAndTagResult(true, jPushMessage.getErrorCode() == JPushInterface.ErrorCode.SUCCESS ? true : false);
            super.onAliasOperatorResult(context, jPushMessage);
        }
    }
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The handler sees the result before the base class does.
        JpushOperationHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(logTag, "[onCommandResult] " + cmdMessage);
    }
    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(logTag, "[onConnected] " + b);
    }
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(logTag, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JpushOperationHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(logTag, "[onMultiActionClicked] 用户点击了通知栏按钮");
    }
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base implementation runs before the state is logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(logTag, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(logTag, "[onNotifyMessageArrived] " + notificationMessage);
    }
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(logTag, "[onNotifyMessageDismiss] " + notificationMessage);
    }
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(logTag, "[onNotifyMessageOpened] " + notificationMessage);
    }
    @Override
    public void onRegister(Context context, String s) {
        Log.e(logTag, "[onRegister] " + s);
    }
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "[onTagOperatorResult] " + jPushMessage);
        // retry with the next sequence on timeout or when the service is busy
        if (jPushMessage.getErrorCode() == JPushInterface.ErrorCode.TIMEOUT || jPushMessage.getErrorCode() == JPushInterface.ErrorCode.ERROR_CODE_TOO_BUSY) {
            // Same retry as for aliases, resending the same tag set under the next sequence
            // number.
            JPushInterface.setTags(context, jPushMessage.getSequence() + 1, jPushMessage.getTags());
        } else {
            // isAlias is false, marking this as a tag result.
            setAliasAndTagResult(false, jPushMessage.getErrorCode() == JPushInterface.ErrorCode.SUCCESS ? true : false);
            super.onTagOperatorResult(context, jPushMessage);
        }
    }
    /**
     * Only logs the outcome; because it is public and non-final, a subclass can override it to
     * react to alias and tag results.
     */
    public void setAliasAndTagResult(boolean isAlias, boolean isSuccess) {
        Log.e(logTag, "[setAliasAndTagResult] isAlias:" + isAlias + ",isSuccess:" + isSuccess);
    }
}
