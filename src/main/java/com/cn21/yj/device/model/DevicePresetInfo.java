package com.cn21.yj.device.model;

import java.io.Serializable;

/**
 * One preset point; index is filled on the client, not listed among the server fields above.
 */
public class DevicePresetInfo implements Serializable {

    /**
     * channalNo : 通道号
     * deviceId : 设备ID
     * tranNo : 设备的子通道号
     * presetId : 预置点ID
     * presetName : 预置点名称
     * presetPicUrl : 预置点截图url
     */

    public String channalNo; // 0，无通道;
    public String deviceId;
    public String tranNo;
    public String presetId;
    public String presetName;
    public String presetPicUrl;

    public int index;
}
