/*
 * Connection record for a device code, with a completion timestamp for configuration.
 */
package com.cn21.yj.device.model;

public class DeviceStatusEntity {
    public static final int STATUS_NO_CONNECT = 0;
    public static final int STATUS_CONNECTED = 1;
    public String deviceCode;
    /**
     * Holds STATUS_NO_CONNECT (0) or STATUS_CONNECTED (1) as an int rather than a boolean.
     */
    public int isConnected;
    public long configCompleteTime;
}
