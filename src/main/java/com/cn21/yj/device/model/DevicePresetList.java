/*
 * Serializable response wrapper whose data field holds the list of DevicePresetInfo entries.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class DevicePresetList extends BaseEntity implements Serializable {
    public List<DevicePresetInfo> data;
}
