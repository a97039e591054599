/*
 * Response entity with a doorbell's battery level and device status as ints.
 */
package com.cn21.yj.doorbell.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 描述: 门铃电量bean
 */

public class DoorbellElectricBean extends BaseEntity {
    public int battery;
    public int deviceStatus;
}
