/*
 * Ordered DeviceInfo entries, starting as an empty ArrayList that parsers append to.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {
	public List<DeviceInfo> deviceList = new ArrayList<>();
}
