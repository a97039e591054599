package com.cn21.yj.device.service;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.device.model.CameraAbility;
import com.cn21.yj.device.model.CameraAbilityRes;
import com.cn21.yj.device.model.SnCodeRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests about one camera's abilities and settings on the module's server: reading and setting
 * abilities and switches, name, TV lock password, push settings, reboot, unbinding and the SN code.
 * A request succeeds when the transport is OK and the answer's code is BaseEntity.SUCCESS; otherwise
 * the callback gets the message to show.
 */
public class CameraAbilityApi {

    /** The longest device name. */
    public static final int MAX_NAME_LENGTH = 20;
    public static final int maxNameLength = MAX_NAME_LENGTH;
    /** The longest preset name. */
    public static final int MAX_PRESET_NAME_LENGTH = 10;
    /** The answer code of an SN code that is not valid. */
    public static final int CODE_INVALID_SN = 100201;

    static final String PATH_GET_ABILITY = "/api/device/getCameraAbility";
    static final String PATH_SET_ABILITY = "/api/device/setCameraAbility";
    static final String PATH_REBOOT = "/api/device/reboot";
    static final String PATH_RENAME = "/api/device/rename";
    static final String PATH_UNBIND = "/api/device/unbind";
    static final String PATH_LOCK_PASSWORD = "/api/device/setLockPassword";
    static final String PATH_PUSH_SETTING = "/api/device/setPushSetting";
    static final String PATH_CHECK_SN = "/api/device/checkSnCode";
    static final String PATH_BIND_SN = "/api/device/bindSnCode";

    /**
     * Result of a change: onSuccess, or onError with the message to show.
     */
    public interface DeviceSettingCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Result of a check whose failure may mean the input was not valid.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(boolean invalidInput, String message);
    }

    private final Context context;

    public CameraAbilityApi(Context context) {
        this.context = context;
    }

    private static Map<String, String> params(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        return params;
    }

    private String failure(int code, BaseEntity entity) {
        if (code == Status.OK && entity != null) {
            return ErrorMessageUtils.getErrorMessage(entity.msg, entity.code);
        }
        return ErrorMessageUtils.getErrorMessage(context, code == Status.OK ? Status.NO_DATA : code);
    }

    private static boolean succeeded(int code, BaseEntity entity) {
        return code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS;
    }

    /**
     * Sends a change and reports to a DeviceSettingCallback.
     */
    private void change(String path, Map<String, String> params, final DeviceSettingCallback callback) {
        YjHttp.post(context, path, params, BaseEntity.class, new Callback<BaseEntity>() {
            @Override
            public void onResponse(int code, BaseEntity entity) {
                if (succeeded(code, entity)) {
                    callback.onSuccess();
                } else {
                    callback.onError(failure(code, entity));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    /**
     * Reads the named abilities (e.g. "timeDormancyFlag") of the camera.
     */
    public void getAbility(String deviceCode, List<String> keys, final com.cn21.yj.app.net.ResultCallback<CameraAbility> callback) {
        Map<String, String> params = params(deviceCode);
        params.put("featureList", TextUtils.join(",", keys));
        YjHttp.post(context, PATH_GET_ABILITY, params, CameraAbilityRes.class, new Callback<CameraAbilityRes>() {
            @Override
            public void onResponse(int code, CameraAbilityRes entity) {
                if (succeeded(code, entity) && entity.featureSet != null) {
                    callback.onSuccess(entity.featureSet);
                } else {
                    callback.onError(failure(code, entity));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void queryAbility(String deviceCode, List<String> keys, com.cn21.yj.app.net.ResultCallback<CameraAbility> callback) {
        getAbility(deviceCode, keys, callback);
    }

    /**
     * Sets one ability or switch (e.g. "timeDormancyFlag" to 2) of the camera.
     */
    public void setAbility(String deviceCode, String key, int value, final com.cn21.yj.app.net.ResultCallback<BaseEntity> callback) {
        Map<String, String> params = params(deviceCode);
        params.put("key", key);
        params.put("value", String.valueOf(value));
        YjHttp.post(context, PATH_SET_ABILITY, params, BaseEntity.class, new Callback<BaseEntity>() {
            @Override
            public void onResponse(int code, BaseEntity entity) {
                if (succeeded(code, entity)) {
                    callback.onSuccess(entity);
                } else {
                    callback.onError(failure(code, entity));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void setSwitch(String deviceCode, String key, int value, com.cn21.yj.app.net.ResultCallback<BaseEntity> callback) {
        setAbility(deviceCode, key, value, callback);
    }

    public void reboot(String deviceCode, final com.cn21.yj.app.net.ResultCallback<Void> callback) {
        change(PATH_REBOOT, params(deviceCode), new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Renames the camera; shared tells that the user renames a device shared with him (the name is
     * then his own, not the owner's).
     */
    public void rename(String deviceCode, String name, boolean shared, DeviceSettingCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("cameraNickName", name);
        params.put("shareFlag", shared ? "1" : "0");
        change(PATH_RENAME, params, callback);
    }

    public void unbind(String deviceCode, DeviceSettingCallback callback) {
        change(PATH_UNBIND, params(deviceCode), callback);
    }

    /**
     * Sets, changes (modify) or clears (empty password) the lock password of the TV the camera is
     * shown on.
     */
    public void setLockPassword(String deviceCode, String password, boolean modify, DeviceSettingCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("password", password);
        params.put("operate", TextUtils.isEmpty(password) ? "2" : modify ? "1" : "0");
        change(PATH_LOCK_PASSWORD, params, callback);
    }

    /**
     * Push of motion alarms: status 1 on, 0 off; start and end "HHMM" (both empty: all day);
     * frequency the least time between two pushes.
     */
    public void setPushSetting(String deviceCode, int status, String startTime, String endTime, Long frequency,
                               DeviceSettingCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("pushStatus", String.valueOf(status));
        params.put("startTime", startTime == null ? "" : startTime);
        params.put("endTime", endTime == null ? "" : endTime);
        if (frequency != null) {
            params.put("pushInterval", String.valueOf(frequency));
        }
        change(PATH_PUSH_SETTING, params, callback);
    }

    public void setPushSettings(String deviceCode, int status, String startTime, String endTime, long frequency,
                                DeviceSettingCallback callback) {
        setPushSetting(deviceCode, status, startTime, endTime, frequency, callback);
    }

    /**
     * Checks the SN code typed for the camera; an answer with CODE_INVALID_SN tells the code is
     * wrong.
     */
    public void checkSnCode(String deviceCode, String snCode, final ResultCallback<SnCodeRes> callback) {
        Map<String, String> params = params(deviceCode);
        params.put("snCode", snCode);
        YjHttp.post(context, PATH_CHECK_SN, params, SnCodeRes.class, new Callback<SnCodeRes>() {
            @Override
            public void onResponse(int code, SnCodeRes entity) {
                if (succeeded(code, entity)) {
                    callback.onSuccess(entity);
                } else {
                    callback.onError(entity != null && entity.code == CODE_INVALID_SN, failure(code, entity));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(false, ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void bindSnCode(String deviceCode, String snCode, final com.cn21.yj.app.net.ResultCallback<Void> callback) {
        Map<String, String> params = params(deviceCode);
        params.put("snCode", snCode);
        change(PATH_BIND_SN, params, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
