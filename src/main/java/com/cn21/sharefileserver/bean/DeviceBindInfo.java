/*
 * Public-field holder pairing a device bind code with an access token.
 */
package com.cn21.sharefileserver.bean;

/**
 * 设备绑定请求返回的信息
 */
public class DeviceBindInfo {
	public String deviceBindCode;
	public String accessToken;
}
