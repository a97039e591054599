/*
 * Device status response with a status value and an RTSP stream URL.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DeviceStatusRes extends BaseEntity {
    public int status;
    public String rtspUrl;

    @Override
    public String toString() {
        // Prints the inherited code and msg along with status and rtspUrl, which helps when
        // logging a failed status query.
        return "DeviceStatusRes{" +
                "status=" + status +
                ", rtspUrl='" + rtspUrl + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
