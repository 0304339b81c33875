/*
 * Polls on a background thread every two seconds for this device's local IPv4 address and passes
 * it to the p2ptransdk library when it changes. start2 stores the Context and starts the worker,
 * whose loop calls updateAddress until stop raises the flag and joins the thread. The Wi-Fi
 * address is preferred, with the first non-loopback IPv4 address of any interface as the fallback.
 * A change re-runs NAT detection and sends a reset broadcast.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import renvirex.sdk.p2ptransdk;

public class P2PAddressUpdater implements Runnable {
	public int updateAddress() {
		boolean isUsingWifi;

		String localAddress = wifiIpAddress();
		if (localAddress != null
				&& !localAddress.equalsIgnoreCase("0.0.0.0")
				&& !localAddress.equalsIgnoreCase("")) {
			isUsingWifi = true;

		} else {
			isUsingWifi = false;

			localAddress = localIpv4Address();
		}
		if (localAddress != null
				&& !this.localAddress.equalsIgnoreCase(localAddress)) {
			if (isUsingWifi) {
				p2ptransdk.P2PSetSearchAddr(localAddress, 0);
			} else {
				p2ptransdk.P2PSetSearchAddr("0.0.0.0", 0);
			}
			// The address is stored before the library calls, so the next poll sees no change and
			// does not repeat them.
			this.localAddress = localAddress;
			p2ptransdk.P2PSetLocalAddr(0, this.localAddress, 0);
			p2ptransdk.P2PNATSetLocalAddr(0, this.localAddress);
			p2ptransdk.P2PNATSetDetectParam(3, 2000);
			p2ptransdk.P2PNATDetect();

			Intent it = new Intent("com.auvilink.resetclient");
			context.sendBroadcast(it);
		}

		return 0;
	}

	public int start2(Context context) {
		this.context = context;
		running = true;
		stopRequested = false;
		worker = new Thread(this);
		worker.start();

		return 0;
	}

	/**
	 * Blocks the caller until the worker leaves its loop, which can take up to one 2-second sleep;
	 * an interrupt while waiting ends the wait silently.
	 */
	public int stop() {
		stopRequested = true;
		try {
			worker.join();
			while (running) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
		}

		return 0;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public P2PAddressUpdater() {
		localAddress = new String();
	}

	private Context context = null;
	private boolean running = false;
	private boolean stopRequested = true;
	private Thread worker = null;
	private String localAddress;

	@Override
	public void run() {
		while (!stopRequested) {
			if (updateAddress() <= 0) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		}

		running = false;
	}

	private String wifiIpAddress() {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		ipAddress = ((ipAddress & 0xff) << 24 | (ipAddress >> 8 & 0xff) << 16
				| (ipAddress >> 16 & 0xff) << 8 | (ipAddress >> 24 & 0xff));

		int ip1 = (ipAddress >> 24) & 0xFF;
		int ip2 = (ipAddress >> 16) & 0xFF;
		int ip3 = (ipAddress >> 8) & 0xFF;
		int ip4 = (ipAddress) & 0xFF;
		return String.format("%d.%d.%d.%d", ip1, ip2, ip3, ip4);
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order, or null if there is none
	 * or listing the interfaces throws.
	 */
	public String localIpv4Address() {
		String ipv4;
		try {
			Enumeration<NetworkInterface> nilist = NetworkInterface
					.getNetworkInterfaces();
			while (nilist.hasMoreElements()) {
				NetworkInterface netif = nilist.nextElement();
				Enumeration<InetAddress> ialist = netif.getInetAddresses();
				while (ialist.hasMoreElements()) {
					InetAddress address = ialist.nextElement();
					if (!address.isLoopbackAddress()
							&& address instanceof Inet4Address) {
						ipv4 = address.getHostAddress().toString();
						return ipv4;
					}
				}

			}

		} catch (SocketException ex) {
		}

		return null;
	}
}
