package com.cn21.yj.doorbell.controller;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.doorbell.service.DoorbellApi;

/**
 * Changes the settings of one doorbell. Each setter writes the doorbell's whole configuration with
 * the one value changed; the value is kept when the service accepted it and put back when it did
 * not, and the callback hears which. Setters need the configuration first (given to the factory,
 * queried with queryConfig and handed in with setConfig): without it they answer failure.
 */
public class DoorbellController {
    static final String NO_CONFIG = "正在获取门铃设置，请稍后重试";

    private final String deviceCode;
    private final DoorbellApi api;
    private DoorbellConfig config;

    /** A value of the configuration: read and written by the setter that changes it. */
    private interface Field {
        int get(DoorbellConfig config);

        void set(DoorbellConfig config, int value);
    }

    DoorbellController(Context context, String deviceCode, DoorbellConfig config) {
        this(deviceCode, config, new DoorbellApi(context));
    }

    DoorbellController(String deviceCode, DoorbellConfig config, DoorbellApi api) {
        this.deviceCode = deviceCode;
        this.config = config;
        this.api = api;
    }

    public DoorbellConfig getConfig() {
        return config;
    }

    public void setConfig(DoorbellConfig config) {
        this.config = config;
    }

    /** Reads the doorbell's configuration from the service. */
    public void queryConfig(ResultCallback<DoorbellConfig> callback) {
        api.queryConfig(deviceCode, callback);
    }

    public void setBellRing(int index, DoorbellSettingCallback callback) {
        change(index, callback, new Field() {
            public int get(DoorbellConfig c) { return c.nBellRing; }
            public void set(DoorbellConfig c, int v) { c.nBellRing = v; }
        });
    }

    public void setBellVolume(int volume, DoorbellSettingCallback callback) {
        change(volume, callback, new Field() {
            public int get(DoorbellConfig c) { return c.nBellVolume; }
            public void set(DoorbellConfig c, int v) { c.nBellVolume = v; }
        });
    }

    public void setWdrEnabled(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bEnableWdr; }
            public void set(DoorbellConfig c, int v) { c.bEnableWdr = v; }
        });
    }

    public void setDayNightMode(int mode, DoorbellSettingCallback callback) {
        change(mode, callback, new Field() {
            public int get(DoorbellConfig c) { return c.nDayNightMode; }
            public void set(DoorbellConfig c, int v) { c.nDayNightMode = v; }
        });
    }

    public void setPirEnable(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bPirEnable; }
            public void set(DoorbellConfig c, int v) { c.bPirEnable = v; }
        });
    }

    public void setPirTime(int seconds, DoorbellSettingCallback callback) {
        change(seconds, callback, new Field() {
            public int get(DoorbellConfig c) { return c.PirTime; }
            public void set(DoorbellConfig c, int v) { c.PirTime = v; }
        });
    }

    public void setPirInterval(int seconds, DoorbellSettingCallback callback) {
        change(seconds, callback, new Field() {
            public int get(DoorbellConfig c) { return c.nPirInterval; }
            public void set(DoorbellConfig c, int v) { c.nPirInterval = v; }
        });
    }

    public void setRecTime(int seconds, DoorbellSettingCallback callback) {
        change(seconds, callback, new Field() {
            public int get(DoorbellConfig c) { return c.nRecTime; }
            public void set(DoorbellConfig c, int v) { c.nRecTime = v; }
        });
    }

    public void setSmdEnable(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bSMDEnable; }
            public void set(DoorbellConfig c, int v) { c.bSMDEnable = v; }
        });
    }

    public void setKnockDoorNotice(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bKnockDoorNotice; }
            public void set(DoorbellConfig c, int v) { c.bKnockDoorNotice = v; }
        });
    }

    public void setDismantleAlarmEnable(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bDismantleAlarmEnable; }
            public void set(DoorbellConfig c, int v) { c.bDismantleAlarmEnable = v; }
        });
    }

    public void setFriendAlarmEnable(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bFriendAlarmEnable; }
            public void set(DoorbellConfig c, int v) { c.bFriendAlarmEnable = v; }
        });
    }

    public void setAutoUpdate(int enabled, DoorbellSettingCallback callback) {
        change(enabled, callback, new Field() {
            public int get(DoorbellConfig c) { return c.bAutoUpdate; }
            public void set(DoorbellConfig c, int v) { c.bAutoUpdate = v; }
        });
    }

    private void change(int value, final DoorbellSettingCallback callback, final Field field) {
        final DoorbellConfig target = config;
        if (target == null) {
            if (callback != null) {
                callback.onResult(false, NO_CONFIG);
            }
            return;
        }
        final int old = field.get(target);
        field.set(target, value);
        api.setConfig(deviceCode, target, new ResultCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                if (callback != null) {
                    callback.onResult(true, null);
                }
            }

            @Override
            public void onError(String message) {
                field.set(target, old);
                if (callback != null) {
                    callback.onResult(false, message);
                }
            }
        });
    }
}
