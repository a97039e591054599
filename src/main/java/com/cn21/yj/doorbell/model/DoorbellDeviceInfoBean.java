/*
 * Response entity whose data field carries a DoorbellDeviceInfoEntity.
 */
package com.cn21.yj.doorbell.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 描述: 门铃设备信息
 */

public class DoorbellDeviceInfoBean extends BaseEntity {
    public DoorbellDeviceInfoEntity data;
}
