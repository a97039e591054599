/*
 * Plain holder for device and client details: identifier, model, OS family, OS version and app
 * version.
 */
package com.cn21.smartphotosdk.bean;

public class ClientBean{
	public String imei;
	public String model;
	public String osFamily;
	public String osVersion;
	public String version;
}
