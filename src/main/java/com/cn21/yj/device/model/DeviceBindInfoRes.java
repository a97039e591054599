/*
 * Response about a device's bind state, giving online and bind status, a once-only bind code and
 * the bound DeviceInfo.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DeviceBindInfoRes extends BaseEntity {
    public String confNets;
    public int onlineStatus;
    public int bindStatus;
    public String onceBindCode;
    public DeviceInfo data;
    public int fwverType;
}
