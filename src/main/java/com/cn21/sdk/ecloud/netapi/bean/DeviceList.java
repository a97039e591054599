/*
 * Holds DeviceInfo entries; the list is created at construction so parsers can append without
 * checks.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {
	public List<DeviceInfo> deviceList;
	
	public DeviceList(){
		deviceList = new ArrayList<DeviceInfo>();
	} 
	
}
