/*
 * Response giving the connection server URI and port for a device code, with a toString that also
 * prints the inherited status code and message.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DDNSInfo extends BaseEntity {
    public String deviceCode;
    public String cameraServerUri;
    public int cameraServerPort;

    @Override
    public String toString() {
        // Reads code and msg straight from BaseEntity, so those inherited fields must stay visible
        // to subclasses.
        return "DDNSInfo{" +
                "code=" + this.code +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraServerUri='" + cameraServerUri + '\'' +
                ", msg='" + this.msg + '\'' +
                ", cameraServerPort=" + cameraServerPort +
                '}';
    }
}
