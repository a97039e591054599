/*
 * A page of device tasks, held in a list that starts empty, with a count.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备任务信息列表
 *
 */
public class DeviceTaskList {
	public long count;// 文件数目
	public List<DeviceTaskInfo> deviceTaskList  = new ArrayList<DeviceTaskInfo>();
}
