/*
 * Plain holder for MQTT connection details: address, port and protocol, plus device id and login
 * credentials.
 */
package com.cn21.push.entity;

/**
 * @Title: MqttInfoEntity
 * @Description:  MQTT 连接信息
 */
public class MqttInfoEntity {  
	public String host;
	public String port;
	public String protocol;
	{
		host = null;
	    port = null;
		protocol = null;
	}
	public String deviceId; // 设备号
	public String userName;
	public String password;
}
