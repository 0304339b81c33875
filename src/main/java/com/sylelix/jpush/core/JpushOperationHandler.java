/*
 * Logs the results of the push SDK's tag-check and mobile-number operations through one shared
 * instance; each handler only writes the JPushMessage to the log at info level.
 */
package com.sylelix.jpush.core;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of the push SDK's tag-check and mobile-number operations that PushMessageReceiver hands on.
 */
public class JpushOperationHandler {
    private static final String TAG = "JpushOperationHandler";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this object.
     */
    private static final JpushOperationHandler INSTANCE = new JpushOperationHandler();

    public static JpushOperationHandler getInstance() {
        return INSTANCE;
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
    }
}
