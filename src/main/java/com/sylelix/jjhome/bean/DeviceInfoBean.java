/*
 * Holds a result code, an info text and one DeviceInfoItemBean; toString prints all three for
 * logging.
 */
package com.sylelix.jjhome.bean;

/**
 *         说明: 设备信息列表返回的Bean
 */

public class DeviceInfoBean {

	public int errcode;
	public String errinfo;
	public DeviceInfoItemBean deviceItem;

	public DeviceInfoBean() {
	}


	@Override
	public String toString() {
		return "DeviceInfoBean{" +
				"errcode=" + errcode +
				", itemBean=" + deviceItem +
				", errinfo='" + errinfo + '\'' +
				'}';
	}
}
