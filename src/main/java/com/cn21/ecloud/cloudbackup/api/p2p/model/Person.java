package com.cn21.ecloud.cloudbackup.api.p2p.model;

import java.io.Serializable;

/**
 * 换机传输中的一台设备（本机或对方）：设备ID、名称、IP，以及最近一次收到其消息的时间
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String ip;
	private long timeStamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		return "Person [id=" + id + ", name=" + name + ", ip=" + ip + "]";
	}
}
