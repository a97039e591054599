/*
 * Response whose device list starts empty rather than null.
 */
package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class AvailableDeviceEntityRes extends BaseEntity {
    public List<AvailableDeviceEntity> data = new ArrayList<>();
}
