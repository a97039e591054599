/*
 * Serializable holder for a doorbell's battery and online ints plus its type, username, password
 * and version strings.
 */
package com.cn21.yj.doorbell.model;

import java.io.Serializable;

/**
 * 描述: 门铃的设备信息
 */

public class DoorbellDeviceInfoEntity implements Serializable {
    public int battery;
    public int is_online;
    public String device_type;
    public String device_username;
    public String device_password;
    public String device_version;
}
