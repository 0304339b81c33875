/*
 * Static entry point to one lazily created BleClient built on the application context, plus a
 * session token kept as a static string.
 */
package com.sylelix.ble.core;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.core.client.BleClient;

public class BleManager {
	private static String sessionToken = "";

	private BleManager() {
	}

	public static void scan(BleScanCallback callback) {
		// Each scan lasts 15 000 ms.
		getClient().scan(15 * 1000L, callback);
	}

	private static BleClient client;

	public static BleClient getClient() {
		if (client == null) {
			client = new BleClient(GlobalApplication.getAppContext());
		}
		return client;
	}

	public static void stopScan() {
		getClient().stopScan();
	}

	public static void disconnect() {
		getClient().disconnect();
	}

	public static String getSessionToken() {
		// A token set to null reads back as an empty string.
		if (sessionToken == null) sessionToken = "";
		return sessionToken;
	}

	public static void setSessionToken(String sessionToken) {
		BleManager.sessionToken = sessionToken;
	}

}
