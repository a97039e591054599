package com.cn21.yj.cloud.model;

/**
 * Log of one call to the camera service: the interface name (api) and the time it took (td, in
 * milliseconds) besides the common fields (flow number ri, time t, result rt and msg, app type at).
 */
public class InterfaceLogBean extends CommonLogBean {
    public String api;
    public long td;
}
