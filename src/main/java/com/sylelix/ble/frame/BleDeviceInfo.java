/*
 * Pairs a Bluetooth device with its signal strength, caching the device's address and name
 * whenever the device is set.
 */
package com.sylelix.ble.frame;

import android.bluetooth.BluetoothDevice;

/**
 * BLE设备信息包装类型
 */
public class BleDeviceInfo {
	private String address;
	private String name;
	private BluetoothDevice device;
	private int rssi;

	public BleDeviceInfo(BluetoothDevice device, int rssi) {
		setDevice(device);
		this.rssi = rssi;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
		// A null device leaves the cached address and name as they were; setName can later
		// override the name without touching the device.
		if (device != null) {
			this.address = device.getAddress();
			this.name = device.getName();
		}
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public String getAddress() {
		return address;
	}
}
