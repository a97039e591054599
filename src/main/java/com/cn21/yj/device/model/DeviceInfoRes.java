/*
 * Response wrapper carrying one DeviceInfo in data, besides the BaseEntity status fields.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DeviceInfoRes extends BaseEntity {
    public DeviceInfo data;
}
