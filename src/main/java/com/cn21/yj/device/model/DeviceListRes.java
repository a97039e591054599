/*
 * Response wrapper whose data field holds the DeviceInfo list.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class DeviceListRes extends BaseEntity {
    public ArrayList<DeviceInfo> data;
}
