/*
 * Reply holder with a result code, an info text and the list of shared-device entries, all in
 * public fields.
 */
package com.sylelix.jjhome.bean;

import java.util.List;

/**
 *         说明: 用于接收服务器返回的设备共享列表
 */

public class SharedDeviceBean {
	public int errcode;
	public String errinfo;
	public List<SharedDeviceListBean> shared_device_list;
}
