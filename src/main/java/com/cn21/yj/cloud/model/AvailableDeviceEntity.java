/*
 * Data holder for one device in a selectable list, with a selection flag and a configured status.
 */
package com.cn21.yj.cloud.model;

public class AvailableDeviceEntity {
    //未配置
    public static final int UNAVAILABLE = 0;

    //已配置
    public static final int AVAILABLE = 1;

    public boolean hasSelected = false;

    public String deviceCode;

    public String cameraNickname;

    /**
     * Holds UNAVAILABLE (0) or AVAILABLE (1).
     */
    public int status;

    public String standardImgUrl;

    public int duration;

    @Override
    public String toString() {
        // Leaves out standardImgUrl and duration.
        return "AvailableDeviceEntity{" +
                "hasSelected=" + hasSelected +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraNickname='" + cameraNickname + '\'' +
                ", status=" + status +
                '}';
    }
}
