package com.cn21.yj.netconfig.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * Answer of the device management service with the configuration guide of a camera model (null
 * when the service has none).
 */
public class DeviceDmsInfoRes extends BaseEntity {
    public DeviceDmsInfo data;
}
