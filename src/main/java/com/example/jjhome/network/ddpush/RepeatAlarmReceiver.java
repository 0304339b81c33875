/*
 * Broadcast receiver whose onReceive logs and then obtains a broadcast PendingIntent aimed at
 * DeviceIdReceiver.
 */
package com.example.jjhome.network.ddpush;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RepeatAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "RepeatReceiver";

    @Override
    public void onReceive(Context context, Intent intent){
        handleReceive(context,intent);

    }

    public void handleReceive(Context context,Intent intent){
        Log.d(TAG,"ShowNotificationReceiver onReceive");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent for this
        // target and replaces its extras rather than creating another.
        PendingIntent.getBroadcast(context, 0,
                new Intent(context, DeviceIdReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
