/*
 * Response giving one preset's index and its screenshot URL, along with the BaseEntity status
 * fields.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DevicePresetPoint extends BaseEntity {

    public int index;
    public String presetPicUrl;
}
