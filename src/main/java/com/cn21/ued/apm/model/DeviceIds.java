/*
 * Plain mutable holder for one device's identifiers and user ID; every field starts null and
 * changes only through its setter, with no validation of the strings.
 */
package com.cn21.ued.apm.model;

/**
 * Device ids
 */
public class DeviceIds {
	private String imei;
	private String mac;
	private String apmid;
	/** user ID */
	private String userId;	
	
	public String getUserId() {
		return userId;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setApmid(String apmid) {
		this.apmid = apmid;
	}
	public String getApmid() {
		return apmid;
	}	
	public String getImei() {
		return imei;
	}
	public String getMac() {
		return mac;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}		
}
