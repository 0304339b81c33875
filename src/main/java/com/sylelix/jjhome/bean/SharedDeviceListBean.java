/*
 * One shared-device entry: user id and name, a remark name, a push server IP with its port, and a
 * service port, each in a private field with a plain getter and setter.
 */
package com.sylelix.jjhome.bean;

/**
 *         说明: SharedDeviceListBean设备集合的映射的实体类
 */

public class SharedDeviceListBean {

	private int push_port;//用户推送服务的端口
	private String pushserver_ip;//用户推送服务的IP地址
	private String ref_name; //设备的备注名称
	/**
	 * Unlike the push port, the service port has no IP field beside it here.
	 */
	private int service_port;//用户服务的端口
	private String user_id;//用户id
	private String user_name; //设备的用户名称

	
	
	/**
	 * Fields keep Java defaults after construction, so strings are null and ports are 0 until
	 * setters run.
	 */
	public SharedDeviceListBean() {
		super();
	}


	public int getPush_port() {
		return push_port;
	}


	public String getPushserver_ip() {
		return pushserver_ip;
	}


	public String getRef_name() {
		return ref_name;
	}


	public int getService_port() {
		return service_port;
	}


	public String getUser_id() {
		return user_id;
	}


	public String getUser_name() {
		return user_name;
	}


	public void setPush_port(int push_port) {
		this.push_port = push_port;
	}


	public void setPushserver_ip(String pushserver_ip) {
		this.pushserver_ip = pushserver_ip;
	}


	public void setRef_name(String ref_name) {
		this.ref_name = ref_name;
	}


	public void setService_port(int service_port) {
		this.service_port = service_port;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
