/*
 * Response listing the device codes of a grid layout in order; going by the sample, an empty
 * string marks an unfilled slot.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.List;

public class GridDeviceRes extends BaseEntity {

    /**
     * deviceQueue : ["deviceCode1","deviceCode2", "","deviceCode4","","","","deviceCode9"]
     */
    private List<String> deviceQueue;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getDeviceQueue() {
        return deviceQueue;
    }

    public void setDeviceQueue(List<String> deviceQueue) {
        this.deviceQueue = deviceQueue;
    }
}
