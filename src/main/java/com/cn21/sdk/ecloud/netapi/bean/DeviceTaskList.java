/*
 * Holds DeviceTaskInfo entries in a list created at construction, so callers can append at once.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTaskList {
	public List<DeviceTaskInfo> deviceTaskList;
	
	public DeviceTaskList(){
		deviceTaskList = new ArrayList<DeviceTaskInfo>();
	}
}
