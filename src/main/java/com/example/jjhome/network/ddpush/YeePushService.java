/*
 * Keeps persistent push connections open and turns pushed packets into in-app event broadcasts.
 * onCreate goes to the foreground on Android O and later, starts a five-minute wake-up alarm whose
 * receiver restarts the service with a TICK command, and registers a reset receiver. Start intents
 * supply the host IP and IP list, and resetConnections closes every old connection before opening
 * one per listed host, or one to the single host when the list is empty. TICK and RESET take a
 * timed partial wake lock, and a connection's disconnect releases it. Each connection parses
 * incoming packets and broadcasts a RecordItem limited to this app's package.
 */
package com.example.jjhome.network.ddpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.jjhome.network.ByteBufferReader;
import com.example.jjhome.network.dedup.RecordItem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class YeePushService extends Service {
	private static final String TAG = "YeePushService";

	/**
	 * Set from the "pushIp" start extra; while it is empty, resetConnections stores the list and
	 * returns without touching any connection. It is the only host used when the list is empty.
	 */
	private String pushIp = "";

	/**
	 * Holds the last list handed to resetConnections, including null; RESET reconnects with this
	 * stored list.
	 */
	private List<String> pushIpList = new ArrayList<>();
    /**
     * Live connections; each reset and onDestroy closes them all and then clears the list.
     */
    private List<PushConnection> heartbeatClients = new ArrayList<PushConnection>();

	protected PendingIntent tickIntent;
    PowerManager.WakeLock wakeLock;

	/**
	 * Handles only "com.auvilink.resetclient"; a missing "pushIpList" extra arrives as null, which
	 * resetConnections stores before returning early.
	 */
	private BroadcastReceiver resetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.auvilink.resetclient")) {
				ArrayList<String> pushIpList = intent.getStringArrayListExtra("pushIpList");
				resetConnections(pushIpList);
			}
		}
	};

	/**
	 * InetAddress.getByName may do a blocking DNS lookup; an unknown host yields an empty string
	 * instead of an exception.
	 */
	public static String resolveHost(String host) {
		String ip = "";
		try {
			InetAddress inetAddress = InetAddress.getByName(host);
			ip = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return ip;
		}
		return ip;
	}

	/**
	 * The first alarm fires at once and then every 300 000 ms, which is five minutes. Request code
	 * 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a later call replaces
	 * the earlier alarm rather than adding another.
	 */
	protected void scheduleTick() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		tickIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, TickAlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		int interval = 300 * 1000;
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				interval, tickIntent);
	}

    /**
     * wakeLock stays null when PowerManager is unavailable, and releasing is only attempted while
     * the lock is held.
     */
    protected void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

	@Override
	public void onCreate() {
		super.onCreate();
        // TickAlarmReceiver starts the service with startForegroundService on these versions,
        // which requires the service to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com.sdk.jjhome.network.ddpush.channel",
                    "Push",
                    NotificationManager.IMPORTANCE_MIN
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(this, channel.getId());
            startForeground(0x3FFFFFF, builder.build());
        }

        scheduleTick();

        // The lock is only created here; TICK and RESET acquire it with a ten-minute timeout.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "YeePushService:"
            );
        }

		IntentFilter commandFilter = new IntentFilter("com.auvilink.resetclient");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resetReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resetReceiver, commandFilter);
		}
		// pushIp is still empty at this point, so this only stores null and returns; connections
		// open once a start intent supplies the host and list.
		resetConnections(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Intent broadCast = new Intent("com.dbjtech.waiqin.destroy");
		sendBroadcast(broadCast);

		cancelNotification();

		unregisterReceiver(resetReceiver);
		// Close failures are ignored so every client gets a close attempt before the list is
		// cleared.
		for (PushConnection client : heartbeatClients) {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
		heartbeatClients.clear();
		releaseWakeLock();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// 开启push
			if (intent.hasExtra("pushIp")) {
				pushIp = intent.getStringExtra("pushIp");
			}

			ArrayList<String> mPushIpList = intent.getStringArrayListExtra("mPushIpList");
			if (mPushIpList != null && mPushIpList.size() != 0) {
				resetConnections(mPushIpList);
			}
			Bundle bundle = intent.getExtras();
			String cmd = intent.getStringExtra("CMD");
			if (cmd == null) {
				cmd = "";
			}
			if (cmd.equals("TICK")) {
                if (wakeLock != null) {
                    // Acquiring only when not held keeps one timed hold; the ten-minute timeout
                    // frees the lock even if no disconnect arrives.
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire(10*60*1000L /*10 minutes*/);
                    }
                }
            }

			if (cmd.equals("RESET")) {
                    if (wakeLock != null) {
                        if ((wakeLock != null) && (!wakeLock.isHeld())) {
                            wakeLock.acquire(10*60*1000L /*10 minutes*/);
                        }
                    }
				resetConnections(pushIpList);
			}

		} else {
			return START_STICKY;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * The list is stored before the guards, so later calls see it even when this call returns
     * early. An empty list opens one connection to pushIp, and a non-empty list opens one
     * connection per non-empty entry and ignores the field. Every connection uses app id 1, port
     * 9966, heartbeat interval 5 and the MD5 bytes of the device key.
     */
    protected void resetConnections(List<String> pushIpList) {
        Log.i("TAG", " pushIpList " + pushIpList);
        this.pushIpList = pushIpList;
        if (TextUtils.isEmpty(pushIp)) {
            return;
        }
        if (this.pushIpList == null) {
            return;
        }

        // 断开所有旧链接
		for (int i = 0; i < heartbeatClients.size(); i++) {
			PushClient pushClient = heartbeatClients.get(i);
			try {
				pushClient.close();
			} catch (Exception e) {
			}
		}
		heartbeatClients.clear();

        // A failure on the single-host path shows the exception message in a toast, while
        // per-entry failures below are swallowed so one bad host does not stop the rest.
        if (this.pushIpList.size() == 0) {
            try {
				// ip主机地址连接
				// 生成deviceToken
				String deviceKey = DeviceInfo.getDeviceKey(getApplicationContext());
				PushConnection client = new PushConnection(
							//device key
							NetworkHashUtil.md5Bytes(deviceKey),
							//app id
							1,
							//server host ip
							pushIp,
							//port
							9966
					);
				client.setHeartbeatInterval(5);
				client.connect();
				heartbeatClients.add(client);
                    Log.d("xm3", "setHeartbeatInterval");

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
        } else {
			for (int i = 0; i < pushIpList.size(); i++) {
				try {
					// ip主机地址连接
					// 生成deviceToken
					String deviceKey = DeviceInfo.getDeviceKey(getApplicationContext());
					// This local shadows the pushIp field inside the loop.
					String pushIp = pushIpList.get(i);

					if (!TextUtils.isEmpty(pushIp)) {
						PushConnection client = new PushConnection(
								//device key
								NetworkHashUtil.md5Bytes(deviceKey),
								//app id
								1,
								//server host ip
								pushIp,
								//port
								9966
						);
						client.setHeartbeatInterval(5);
						client.connect();
						heartbeatClients.add(client);
						Log.d("xm3", "setHeartbeatInterval pushSets!=0");
					}
				} catch (Exception e) {
				}
			}
        }
    }

	protected void cancelNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
	}

	/**
	 * An inner, non-static class, so its callbacks can use the service for the network check,
	 * broadcasts and wake-lock release.
	 */
	public class PushConnection extends PushClient {

		public PushConnection(byte[] deviceToken, int appId, String host, int port) throws Exception {
			super(deviceToken, appId, host, port);
		}

		@Override
		public boolean isNetworkAvailable() {
			return NetworkHashUtil.isNetworkConnected(YeePushService.this);
		}

		@Override
		public void onMessage(LegacyPushPacket packet) {
			if (packet == null) {
				return;
			}
			// Packets that are null or have no data are dropped; the handlers read payload fields
			// from offset 5.
			if (packet.getData() != null && (packet.getData().length != 0)) {
				if (packet.getCommand() == 0x10) {
					final ByteBufferReader bufferReader = new ByteBufferReader(packet.getData().length);
					bufferReader.loadData(packet.getData(), packet.getData().length);
					bufferReader.setPosition(0x05);
				}
				Log.d(TAG, "message cmd:" + packet.getCommand());
				// Commands 0x67, 0x68 and 0x69 take the 16-byte string at offset 5 as the item
				// name and broadcast item types 8, 6 and 7, stamped with the receive time in
				// milliseconds.
				if (packet.getCommand() == 0x67) {
					final ByteBufferReader bufferReader = new ByteBufferReader(packet.getData().length);
					bufferReader.loadData(packet.getData(), packet.getData().length);
					bufferReader.setPosition(0x05);
					String uuid = bufferReader.readFixedString(16);
					Long timestamp = System.currentTimeMillis();
					RecordItem item = new RecordItem();
					String fileName = uuid;
					item.setName(fileName);
					item.setFilePath("");
					item.setStartTime(timestamp);
					item.setType(8);

					Intent intent;
					intent = new Intent("com.yeelens.event.boardcast");
					Bundle bundle = new Bundle();
					bundle.putSerializable("event_extra", item);
					intent.putExtra("event_bundle", bundle);
					// setPackage limits delivery to receivers in this app; the item travels as
					// "event_extra" inside the "event_bundle" extra.
					intent.setPackage(getApplicationContext().getPackageName());
					sendBroadcast(intent);
				}

				if (packet.getCommand() == 0x68) {
					final ByteBufferReader bufferReader = new ByteBufferReader(packet.getData().length);
					bufferReader.loadData(packet.getData(), packet.getData().length);
					bufferReader.setPosition(0x05);
					String uuid = bufferReader.readFixedString(16);
					Long timestamp = System.currentTimeMillis();
					RecordItem item = new RecordItem();
					item.setName(uuid);
					item.setFilePath("");
					item.setStartTime(timestamp);
					item.setType(6);

					Intent intent;
					intent = new Intent("com.yeelens.event.boardcast");
					Bundle bundle = new Bundle();
					bundle.putSerializable("event_extra", item);
					intent.setPackage(getApplicationContext().getPackageName());
					intent.putExtra("event_bundle", bundle);
					sendBroadcast(intent);
				}
				if (packet.getCommand() == 0x69) {
					final ByteBufferReader bufferReader = new ByteBufferReader(packet.getData().length);
					bufferReader.loadData(packet.getData(), packet.getData().length);
					bufferReader.setPosition(0x05);
					String uuid = bufferReader.readFixedString(16);
					Long timestamp = System.currentTimeMillis();
					RecordItem item = new RecordItem();
					item.setName(uuid);
					item.setFilePath("");
					item.setStartTime(timestamp);
					item.setType(7);

					Intent intent;
					intent = new Intent("com.yeelens.event.boardcast");
					Bundle bundle = new Bundle();
					bundle.putSerializable("event_extra", item);
					intent.setPackage(getApplicationContext().getPackageName());
					intent.putExtra("event_bundle", bundle);
					sendBroadcast(intent);
				}

				if (packet.getCommand() == 0x11) {
					final ByteBufferReader bufferReader = new ByteBufferReader(packet.getData().length);
					bufferReader.loadData(packet.getData(), packet.getData().length);
					bufferReader.setPosition(0x05);
					// Offsets: type 5, id 6, channel 7, five skipped bytes 8 to 12, year 13 to 14,
					// month to second 15 to 19, and the 16-byte name 20 to 35.
					byte type = bufferReader.readByte(); // type
					byte id = bufferReader.readByte(); // id
					int channel = bufferReader.readByte(); // channel
					bufferReader.readBytes(5); // 占位
					short year = bufferReader.readShort();
					short month = (short) bufferReader.readByte();
					short day = (short) bufferReader.readByte();
					short hour = (short) bufferReader.readByte();
					short minute = (short) bufferReader.readByte();
					short second = (short) bufferReader.readByte();

					String uuid = bufferReader.readFixedString(16);

					// The fields are joined without zero padding and parsed in the default time
					// zone; if parsing fails, parseDateTime returns 0 and the start time becomes
					// 0.
					String sdate = "" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
					Long lDate = TimeUtil.parseDateTime(sdate) / 1000;
					long current = System.currentTimeMillis() / 1000;
					int offset = TimeZone.getDefault().getRawOffset() / 1000;

					RecordItem item = new RecordItem();
					item.setName(uuid);
					item.setFilePath("" + channel);
					// The start time here is in seconds, while the 0x67 to 0x69 handlers store
					// milliseconds.
					item.setStartTime(lDate);
					item.setType(type);
					Log.d(TAG, uuid);
					Intent intent;
					intent = new Intent("com.yeelens.event.boardcast");
					Bundle bundle = new Bundle();
					intent.setPackage(getApplicationContext().getPackageName());
					bundle.putSerializable("event_extra", item);
					intent.putExtra("event_bundle", bundle);
					sendBroadcast(intent);
				}
				if (packet.getCommand() == 0x20) {
					try {
						new String(packet.getData(), 5, packet.getPayloadLength(), "UTF-8");
					} catch (Exception e) {
						NetworkHashUtil.toHex(packet.getData(), 5, packet.getPayloadLength());
					}
				}
			}
		}

		@Override
		public void onDisconnected() {
            // Releasing on disconnect means a tick's wake lock lasts until the connection drops or
            // the ten-minute timeout ends it.
            releaseWakeLock();
		}
    }
}
