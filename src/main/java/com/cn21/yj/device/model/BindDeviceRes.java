/*
 * Response wrapper that carries a single DeviceInfo in data, on top of the BaseEntity status
 * fields.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class BindDeviceRes extends BaseEntity {
    public DeviceInfo data;
}
