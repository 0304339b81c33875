/*
 * Carries a login reply: a result code and text, the user id and token, two server endpoints each
 * as an IP string with an int port, and the strings nat1 and nat2. Each field has a plain getter
 * and setter, and toString prints every field.
 */
package com.sylelix.jjhome.bean;

/**
 *         说明: 登录JJHome后,服务器返回的JSON数据映射的实体Bean
 */

public class JJHomeLoginBean {

	/**
	 * Boxed Integer, so it is null until set; getErrcode can return null, and unboxing that into
	 * an int throws NullPointerException.
	 */
	private Integer errcode; // 返回码
	private String errinfo; // 返回信息

	private String user_id;// 用户ID
	private String p2pserver_ip;// p2p服务器IP
	/**
	 * Primitive ports read 0 when never set, so a 0 cannot be told apart from a value that was
	 * never given.
	 */
	private int p2pserver_port;// p2p服务器端口
	private String pushserver_ip;// 推送服务器IP
	private int push_port;// 推送服务器端口
	private String user_token;// 用户Token
	private String nat1;
	private String nat2;

	public JJHomeLoginBean() {
		super();
	}

	public Integer getErrcode() {
		return errcode;
	}

	public void setErrcode(Integer errcode) {
		this.errcode = errcode;
	}

	public String getErrinfo() {
		return errinfo;
	}

	public void setErrinfo(String errinfo) {
		this.errinfo = errinfo;
	}

	public String getNat1() {
		return nat1;
	}

	public void setNat1(String nat1) {
		this.nat1 = nat1;
	}

	public String getNat2() {
		return nat2;
	}

	public void setNat2(String nat2) {
		this.nat2 = nat2;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	public int getP2pserver_port() {
		return p2pserver_port;
	}

	public void setP2pserver_port(int p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}

	public String getPushserver_ip() {
		return pushserver_ip;
	}

	public void setPushserver_ip(String pushserver_ip) {
		this.pushserver_ip = pushserver_ip;
	}

	public int getPush_port() {
		return push_port;
	}

	public void setPush_port(int push_port) {
		this.push_port = push_port;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	/**
	 * Unset strings and errcode print as null, and unset ports print as 0.
	 */
	@Override
	public String toString() {
		return "JJHomeLoginBean{" +
				"errcode=" + errcode +
				", errinfo='" + errinfo + '\'' +
				", user_id='" + user_id + '\'' +
				", p2pserver_ip='" + p2pserver_ip + '\'' +
				", p2pserver_port=" + p2pserver_port +
				", pushserver_ip='" + pushserver_ip + '\'' +
				", push_port=" + push_port +
				", user_token='" + user_token + '\'' +
				", nat1='" + nat1 + '\'' +
				", nat2='" + nat2 + '\'' +
				'}';
	}
}
