/*
 * Wraps bound devices, typed with the gateway package's DeviceInfo, in a list that starts empty.
 */
package com.cn21.sdk.family.netapi.bean;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * list(DeviceInfo) deviceList    已绑定设备
 *
 */
public class DeviceList {
	public List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
}
