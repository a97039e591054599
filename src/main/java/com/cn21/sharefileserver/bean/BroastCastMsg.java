/*
 * Public-field holder for a device broadcast message; deviceType starts at -1 until it is set.
 */
package com.cn21.sharefileserver.bean;

public class BroastCastMsg {
	public String secret;
	public String deviceName;
	public String IP;
	public String deviceId;
	public int httpPort;
	public String deviceBindCode;
	public int deviceType = -1;
	public int bind;
	public int self;
	
}
