package com.cn21.yj.cloud.model;

/**
 * Log of one live-view session, for the online-rate report: besides the common fields (result
 * code rt and msg, flow number ri, time t, app type at) it carries io, the camera state when the
 * view was opened (0 online, 1 offline, 2 woken up, 3 unknown), td, the time the connection took
 * in milliseconds, and cr, the definition played (1 high, 2 standard).
 */
public class VideoOnlineLogBean extends CommonLogBean {
    public int io;
    public long td;
    public int cr;
}
