package com.ct.yjdg.entity;

/**
 * Reply of the order service: code 0 is success; msg is its message; obj carries the reply's data
 * (first the raw JSON text, then the object FastTrack parses from it).
 */
public class BaseResp {
	private int code;
	private String msg;
	private Object obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
