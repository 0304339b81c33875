/*
 * Plain holder of public fields for one device: id, pass, name, type, and a server IP string with
 * an int port that reads 0 until set; toString lists every field under underscore-style keys.
 */
package com.sylelix.jjhome.bean;

/**
 *         说明: 设备信息列表返回的单个子项 Bean
 */

public class DeviceInfoItemBean {

	public String deviceId;
	public String devicePass;
	public String deviceName;
	public String type;
	public String p2pserverIp;
	public int p2pserverPort;
	public DeviceInfoItemBean() {
	}


	@Override
	public String toString() {
		return "DeviceInfoBean{" +
				"device_id='" + deviceId + '\'' +
				", p2pserver_port=" + p2pserverPort +
				", device_pass='" + devicePass + '\'' +
				", type='" + type + '\'' +
				", device_name='" + deviceName + '\'' +
				", p2pserver_ip='" + p2pserverIp + '\'' +
				'}';
	}
}
