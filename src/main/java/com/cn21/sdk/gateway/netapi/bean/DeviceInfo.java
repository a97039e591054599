/*
 * Data holder for one device. DeviceListlAnalysis sets only deviceId, deviceName and bindTime.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class DeviceInfo {
	public String deviceId;
	public String deviceName;
	public String bindTime; 
	public int self;
	public int bind;
	public String serverHost;
	public int httpPort;
	public String deviceBindCode;
	public String secret;
	public int deviceType;
}
