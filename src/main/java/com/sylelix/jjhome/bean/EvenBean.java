/*
 * One event record kept in private fields, each with a plain getter and setter; setters only
 * store, so no value is checked, parsed or converted.
 */
package com.sylelix.jjhome.bean;

/**
 *         说明: 事件记录列表的一条数据记录
 */
public class EvenBean {
	
	/**
	 * Creation time stays a string, so callers parse it if they need a time value.
	 */
	private String create_time;
	private int data_size1;
	private String event_parameter;
	/**
	 * Event type and record mode are raw ints with no range check here; both read 0 until set.
	 */
	private int event_type;
	private String file_path1;
	private int recordmode;
	
	public EvenBean() {
	}

	
	public String getCreate_time() {
		return create_time;
	}
	public int getData_size1() {
		return data_size1;
	}
	public String getEvent_parameter() {
		return event_parameter;
	}
	public int getEvent_type() {
		return event_type;
	}
	public String getFile_path1() {
		return file_path1;
	}
	public int getRecordmode() {
		return recordmode;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setData_size1(int data_size1) {
		this.data_size1 = data_size1;
	}

	public void setEvent_parameter(String event_parameter) {
		this.event_parameter = event_parameter;
	}

	public void setEvent_type(int event_type) {
		this.event_type = event_type;
	}

	public void setFile_path1(String file_path1) {
		this.file_path1 = file_path1;
	}

	public void setRecordmode(int recordmode) {
		this.recordmode = recordmode;
	}

}
