/*
 * Holds one process-wide copy of app and device identity data in static fields, filled by static
 * setters and read by static getters when reports are built. Numeric fields start at -1 and
 * strings at null until their setter runs, so readers must allow for those unset values. setAppKey
 * also copies the key into UedApplicaionData.appKey. setPid, setAppChannel and setAppKey each log
 * the new value through LogUtil2 at warn level.
 */
package com.cn21.ued.apm.constants;

import com.cn21.ued.apm.util.logging.LogUtil2;

public class AppInfo2 {
	
	/**
	 * No setter exists, so getSDKVersion always returns this value.
	 */
	private static String sdkVersion = "2.3.0";
	
	/** appKey */
	private static String appKey;
	
	/** apmId */
	private static String apmid;	
	
	/** appChannel */
	private static String appChannel;
	/** app id */
	private static String pid;
	/** OS type */
	private static int osType = 1;
	/** OS version */
	private static String osVersion;
	/** app version */
	private static String appVersion;
	/** IMEI */
	private static String imei;
	/** MAC */
	private static String mac;
	/** IMSI */
	private static String imsi;
	/** Brand */
	private static String brand;
	/** device name */
	private static String deviceName;
	/** screen resolution */
	private static String screenResolution;
	/** operator */
	private static String operator;
	/** device phone number */
	private static String phoneNum;
	/** device serial number */
	private static String serialNumber;
	/** memory total */
	private static double totalMemory = -1;

	private static double altitude = -1;
	/** cpu model */
	private static String cpuModel;
	/** rom version */
	private static String romVersion;
	/** kernel version */
	private static String kernelVersion;

	/**
	 * Stays -1 until setCreateTime runs, and getCreateTime hands that -1 back unchanged, so -1
	 * means not yet set.
	 */
	private static long createTime = -1;
	/** latitude */
	private static double latitude = -1;	
	/** longitude */
	private static double longitude = -1;	

	public static String getCpuModel() {
		return cpuModel;
	}

	public static String getRomVersion() {
		return romVersion;
	}

	public static String getKernelVersion() {
		return kernelVersion;
	}

	/**
	 * Replaces the -1 default that getTotalMemory returns until this runs; no range check is made
	 * on the value.
	 */
	public static void setTotalMemory(double totalMemory) {
		AppInfo2.totalMemory = totalMemory;
	}

	/**
	 * Logs at warn level on every call, even when the value is null or unchanged.
	 */
	public static void setPid(String pid) {
		AppInfo2.pid = pid;
		LogUtil2.logWarn("appId", "------> appId:"+AppInfo2.pid);
	}

	public static void setImei(String imei) {
		AppInfo2.imei = imei;
	}

	public static void setMac(String mac) {
		AppInfo2.mac = mac;
	}

	public static void setCreateTime(long createTime) {
		AppInfo2.createTime = createTime;
	}

	public static void setApmid(String apmid) {
		AppInfo2.apmid = apmid;
	}

	/**
	 * Like setPid, logs the new value at warn level on each call.
	 */
	public static void setAppChannel(String appChannel) {
		AppInfo2.appChannel = appChannel;
		LogUtil2.logWarn("appChannel", "------> appChannel:"+AppInfo2.appChannel);
	}

	/**
	 * Writes the key to two places, this class and UedApplicaionData.appKey. Code that assigns
	 * UedApplicaionData.appKey directly leaves getAppKey returning the old key, so set it here to
	 * keep both equal.
	 */
	public static void setAppKey(String appKey) {
		AppInfo2.appKey = appKey;
		UedApplicaionData.appKey = appKey;
		LogUtil2.logWarn("appKey", "------> appKey:"+AppInfo2.appKey);
	}

	public static void setOsVersion(String osVersion) {
		AppInfo2.osVersion = osVersion;
	}

	public static void setAppVersion(String appVersion) {
		AppInfo2.appVersion = appVersion;
	}

	public static void setImsi(String imsi) {
		AppInfo2.imsi = imsi;
	}

	public static void setBrand(String brand) {
		AppInfo2.brand = brand;
	}

	public static void setDeviceName(String deviceName) {
		AppInfo2.deviceName = deviceName;
	}

	public static void setScreenResolution(String screenResolution) {
		AppInfo2.screenResolution = screenResolution;
	}

	public static void setOperator(String operator) {
		AppInfo2.operator = operator;
	}

	public static void setPhoneNum(String phoneNum) {
		AppInfo2.phoneNum = phoneNum;
	}

	public static void setSerialNumber(String serialNumber) {
		AppInfo2.serialNumber = serialNumber;
	}

	public static void setCpuModel(String cpuModel) {
		AppInfo2.cpuModel = cpuModel;
	}

	public static void setRomVersion(String romVersion) {
		AppInfo2.romVersion = romVersion;
	}

	/**
	 * Overwrites the -1 default with whatever is passed; no range check is made.
	 */
	public static void setLatitude(double latitude) {
		AppInfo2.latitude = latitude;
	}

	public static void setLongitude(double longitude) {
		AppInfo2.longitude = longitude;
	}

	public static void setKernelVersion(String kernelVersion) {
		AppInfo2.kernelVersion = kernelVersion;
	}

	/**
	 * Returns only what setAppKey stored in this class, not a later direct change to
	 * UedApplicaionData.appKey.
	 */
	public static String getAppKey() {
		return appKey;
	}

	public static String getSerialNumber() {
		return serialNumber;
	}

	public static String getApmid() {
		return apmid;
	}	

	public static String getAppChannel() {
		return appChannel;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getBrand() {
		return brand;
	}

	public static long getCreateTime() {
		return createTime;
	}
		
	public static String getDeviceName() {
		return deviceName;
	}
	
	public static String getIMSI() {
		return imsi;
	}

	public static String getImei() {
		return imei;
	}

	public static double getLatitude() {
		return latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static String getMac() {
		return mac;
	}

	/**
	 * Always 1: osType has no setter and nothing in this class assigns it.
	 */
	public static int getOSType() {
		return osType;
	}

	public static String getOSVersion() {
		return osVersion;
	}

	public static String getOperator() {
		return operator;
	}

	public static String getPhoneNum() {
		return phoneNum;
	}

	public static String getPid() {
		return pid;
	}

	public static String getSDKVersion() {
		return sdkVersion;
	}

	public static String getScreenResolution() {
		return screenResolution;
	}

	public static double getTotalMemory() {
		return totalMemory;
	}

}
