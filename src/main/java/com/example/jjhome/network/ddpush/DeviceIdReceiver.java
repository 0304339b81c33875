/*
 * Broadcast receiver whose onReceive passes the context and intent to readDeviceId, which reads
 * the intent's "deviceId" string extra.
 */
package com.example.jjhome.network.ddpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接受消息
 */
public class DeviceIdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		readDeviceId(context, intent);
	}

	 @SuppressLint("NewApi")
	public void readDeviceId(Context context, Intent intent) {
		 intent.getStringExtra("deviceId");
	 }
}
