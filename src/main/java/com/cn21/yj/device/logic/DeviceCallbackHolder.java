package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;

/**
 * The changes the setting and player screens send for one camera: name, push of motion alarms,
 * moving the camera back to its start position, and unbinding.
 */
public class DeviceCallbackHolder {

    /** The longest device name. */
    public static final int MAX_NAME_LENGTH = 20;

    static final String PATH_RENAME = "/api/device/rename";
    static final String PATH_PUSH = "/api/device/setPushSetting";
    static final String PATH_RESET = "/api/device/ptzReset";
    static final String PATH_UNBIND = "/api/device/unbind";

    public interface CommandListener {
        void onSuccess();

        void onFailure(String message);
    }

    private final Context context;

    public DeviceCallbackHolder(Context context) {
        this.context = context;
    }

    private void send(String path, java.util.Map<String, String> params, final CommandListener listener) {
        YjRequests.post(context, path, params, BaseEntity.class, new YjRequests.Answer<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(String message, BaseEntity entity) {
                listener.onFailure(message);
            }
        });
    }

    public void renameDevice(String deviceCode, String name, CommandListener listener) {
        send(PATH_RENAME, YjRequests.params("deviceCode", deviceCode, "cameraNickName", name), listener);
    }

    /**
     * Push on or off, within start and end ("HHMM"; both empty: all day).
     */
    public void updatePushSettings(String deviceCode, boolean enabled, String startTime, String endTime,
                                   CommandListener listener) {
        send(PATH_PUSH, YjRequests.params("deviceCode", deviceCode, "pushStatus", enabled ? "1" : "0",
                "startTime", startTime == null ? "" : startTime, "endTime", endTime == null ? "" : endTime), listener);
    }

    /**
     * Turns a pan-tilt camera back to its start position.
     */
    public void reset(String deviceCode, CommandListener listener) {
        send(PATH_RESET, YjRequests.params("deviceCode", deviceCode), listener);
    }

    public void unbindDevice(String deviceCode, CommandListener listener) {
        send(PATH_UNBIND, YjRequests.params("deviceCode", deviceCode), listener);
    }
}
