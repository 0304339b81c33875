/*
 * Receives the repeating alarm that YeePushService schedules and, only while the network is
 * connected, restarts that service with the CMD extra set to TICK, using a foreground start from
 * Android O on.
 */
package com.example.jjhome.network.ddpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

public class TickAlarmReceiver extends BroadcastReceiver {
    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!NetworkHashUtil.isNetworkConnected(context)) {
            return;
        }
		Intent it = new Intent(context,YeePushService.class);
		it.putExtra("CMD", "TICK");
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			context.startForegroundService(it);
		}else {
			context.startService(it);
		}
    }
}
