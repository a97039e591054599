package cn.com.chinatelecom.account.lib.model;

/**
 * One device a user signed in on, as the device list reports it.
 */
public class UserDeviceInfo {
    public String brower;
    public String createTime;
    public String deviceId;
    public String imei;
    public String mobileBrand;
    public String mobileModel;
    public String operateSystem;
    public long userId;
    public String deviceSrc;
}
