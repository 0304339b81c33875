/*
 * Opens DoorBellActivity for a pushed event while the app is in the foreground. The RecordItem is
 * read from the "event_extra" entry of the "event_bundle" bundle. Only items of type 1 start the
 * screen, and the item's name is passed as "device_id".
 */
package com.sylelix.jjhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.jjhome.network.dedup.RecordItem;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.jjhome.activity.DoorBellActivity;

public class MyPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getBundleExtra("event_bundle");
		RecordItem data = (RecordItem)bundle.getSerializable("event_extra");
		if(data == null){
			return;
		}
		if(data.getType() == 1) { // 呼叫通知触发界面
			
			if(ActivityStack.getInstance().isForeground(context)){
				Intent doorBellIntent = new Intent(context, DoorBellActivity.class);
				doorBellIntent.putExtra("device_id", data.getName());
				// NEW_TASK is needed because a receiver's context is not an Activity, and starting
				// an activity from such a context requires it.
				doorBellIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(doorBellIntent);
			}
		}

	}
}
