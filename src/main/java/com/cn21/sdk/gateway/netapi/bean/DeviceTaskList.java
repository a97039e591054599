/*
 * Ordered DeviceTaskInfo entries, starting empty, which DeviceTaskListlAnalysis appends to.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTaskList {
	public List<DeviceTaskInfo> deviceTaskList = new ArrayList<>();
}
