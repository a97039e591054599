/*
 * Event object posted on the default EventBus to tell screens that device or service state
 * changed. The constructor's message is the event kind and is normally one of the action constants
 * below. The remaining fields are optional payload that a poster fills through setters or public
 * fields before posting. For example, YjApplication.updateDoorbellStatus builds one with
 * UPDATE_DOORBELL_ACTION, sets the device code, and puts the status in obj. Receivers have to know
 * which fields a given action fills, because unset fields stay null or 0.
 */
package com.cn21.yj.app.base;

public class MessageEvent {

    /**
     * Action keys used as the message of an event; YjApplication posts UPDATE_ACTION,
     * UPDATE_DOORBELL_ACTION and IS_ONLINE_ACTION. Each string is distinct, so comparing the
     * message tells one kind from another.
     */
    public static final String UPDATE_ACTION = "com.cn21.yj.device.ui.activity.MainActivity.UPDATE";
    public static final String UNBIND_ACTION = "com.cn21.yj.device.ui.activity.MainActivity.UNBIND";
    public static final String RENAME_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.RENAME";
    public static final String UPDATE_RING_ACTION = "com.cn21.yj.doorbell.ui.activity.DoorbellVolumeActivity.UPDATE_RING_ACTION";
    public static final String UPDATE_PUSH_INTERVAL_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PUSH_INTERVAL_ACTION";
    public static final String DELETE_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.DELETE";
    public static final String UPDATE_CAMERA_DORMANCY_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DORMANCY";
    public static final String UPDATE_CAMERA_DIRECTION_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DIRECTION";
    public static final String UPDATE_TV_LOCK_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PASSWORD";
    public static final String UPDATE_SHARE_COUNT_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SHARE_COUNT";
    public static final String UPDATE_SHARE_SNCODE_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE";
    public static final String CLOUD_SERVER_UPDATE_ACTION = "com.cn21.yj.cloud.ui.activity.CloudServiceOrderListActivity.UPDATE";
    public static final String REFRESH_ORDER_PKG_ACTION = "com.cn21.yj.device.ui.activity.DoorBellActivity.REFRESH_ORDER_PKG";
    public static final String UPDATE_ONCE_BIND_CODE_ACTION = "com.cn21.yj.netconfig.ui.activity.UpdateOnceBindCodeActivity.UPDATE_ONCE_BIND_CODE";
    public static final String REFRESH_ACTION = "com.cn21.yj.cloud.ui.activity.DoorbellMsgFragment.REFRESH";
    public static final String UPDATE_PREVIEW_ACTION = "com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW";
    public static final String IS_ONLINE_ACTION = "com.cn21.yj.cloud.ui.activity.DoorbellMainActivity.ISONLINE";
    public static final String UPDATE_DOORBELL_ACTION = "com.cn21.yj.device.ui.activity.MainActivity.UPDATE_DOOLBELL";
    public static final String LOADDATA_REFRESH_ACTION = "com.cn21.yj.cloud.ui.activity.DoorbellMsgFragment.LOAD_DATA_REFRESH";
    public static final String DOORBELL_DEVICEINFO_ACTION = "com.cn21.yj.cloud.ui.activity.DoorbellMainActivity.DOORBELL_DEVICEINFO_ACTION";
    public static final String UPDATE_PLAY_LIVE_CLOUD_SERVER_ACTION = "com.cn21.yj.cloud.ui.activity.MonitorActivity.Cloud_Server_UPDATE";
    public static final String SDCARD_FORMAT_ACTION = "com.cn21.yj.monitor.ui.activity.MonitorActivity.SDCARD_FORMAT";
    public static final String DOORBELL_CONFIG_ACTION = "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.DOORBELL_CONFIG_ACTION";

    /**
     * Written by YjApplication.postEvent from its int argument (updateDeviceList passes 0); it
     * stays separate from type.
     */
    public int cloudActiveStatus;
    public int currentPosition;
    private String message;
    private String deviceCode;
    private String deviceName;
    private String password;
    private String onceBindCode;
    private int shareCount;
    private String snCode;
    /**
     * Untyped payload: YjApplication puts a status string or a message string here, so a reader
     * must know the action to cast it correctly.
     */
    private Object obj;
    /**
     * Set only in the type-5 branch of YjApplication.getOpenDoorbellIntent in the code here; it is
     * 0 for every other event built there.
     */
    private int type;

    /**
     * Only the message is required; every other field keeps its default (null or 0) until it is
     * set.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOnceBindCode() {
        return onceBindCode;
    }

    public void setOnceBindCode(String onceBindCode) {
        this.onceBindCode = onceBindCode;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }
}
