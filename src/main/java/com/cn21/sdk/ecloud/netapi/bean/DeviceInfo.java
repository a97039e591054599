package com.cn21.sdk.ecloud.netapi.bean;

/**
 * Fields are filled only by name from the response; those not set keep their Java defaults.
 */
public class DeviceInfo {
	
	public String deviceId;  // 设备id
	public String deviceName;  // 设备名称
	public String deviceBindCode;  // 设备的绑定码
	public int bind;  // 设备绑定状态
	public int self;  // 本机设备标识
	public String bindTime;  // 设备绑定时间
	public int httpPort;  // http服务端口号
}
