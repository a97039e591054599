package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.device.model.CheckNewFirmwareRes;
import com.cn21.yj.device.model.DeviceStatusRes;

/**
 * Checks a camera's firmware for the player and setting screens, and asks whether the camera is
 * reachable.
 */
public class FirmwareChecker {

    static final String PATH_CHECK_FIRMWARE = "/api/device/checkNewFirmware";
    static final String PATH_DEVICE_STATE = "/api/device/getDeviceStatus";

    /**
     * What a check reports; each check calls the methods named at it, the others stay unused.
     */
    public interface DeviceStatusListener {
        default void onCheckStart() {
        }

        default void onCheckProgress(String percent) {
        }

        default void onCheckError(int code, String message) {
        }

        default void onCheckNone(String lastVersion) {
        }

        default void onUpgradeAvailable(String newVersion, String currentVersion) {
        }

        default void onUpgradeStatus(String message) {
        }

        default void onLatestVersion() {
        }

        default void onError(int code, String message) {
        }

        default void onFailure(String message) {
        }

        default void onDetailTip(String tipText, String message) {
        }

        default void onDetailCleared(String tipText) {
        }

        default void onLoaded() {
        }

        default void onMessage(String message) {
        }
    }

    public interface Callback {
        void onResult(boolean success, String errorText);
    }

    private final Context context;

    public FirmwareChecker(Context context) {
        this.context = context;
    }

    /**
     * onUpgradeAvailable(new, current) or onLatestVersion(); onError(code, message) for an answer
     * with a failure code, onFailure(message) when no answer came.
     */
    public void check(String deviceCode, final DeviceStatusListener listener) {
        YjRequests.post(context, PATH_CHECK_FIRMWARE, YjRequests.params("deviceCode", deviceCode),
                CheckNewFirmwareRes.class, new YjRequests.Answer<CheckNewFirmwareRes>() {
                    @Override
                    public void onSuccess(CheckNewFirmwareRes entity) {
                        if (entity.hasNewVersion) {
                            listener.onUpgradeAvailable(entity.newVersion, entity.currentVersion);
                        } else {
                            listener.onLatestVersion();
                        }
                    }

                    @Override
                    public void onFailure(String message, CheckNewFirmwareRes entity) {
                        if (entity != null) {
                            listener.onError(entity.code, message);
                        } else {
                            listener.onFailure(message);
                        }
                    }
                });
    }

    /**
     * For the setting screen's detail line: onDetailTip(new version, message) when a new firmware
     * is out, else onDetailCleared(current version); then onLoaded(). onError(code, message) on
     * failure.
     */
    public void checkFirmware(String deviceCode, final DeviceStatusListener listener) {
        YjRequests.post(context, PATH_CHECK_FIRMWARE, YjRequests.params("deviceCode", deviceCode),
                CheckNewFirmwareRes.class, new YjRequests.Answer<CheckNewFirmwareRes>() {
                    @Override
                    public void onSuccess(CheckNewFirmwareRes entity) {
                        if (entity.hasNewVersion) {
                            listener.onDetailTip(entity.newVersion, entity.msg);
                        } else {
                            listener.onDetailCleared(entity.currentVersion);
                        }
                        listener.onLoaded();
                    }

                    @Override
                    public void onFailure(String message, CheckNewFirmwareRes entity) {
                        listener.onError(entity != null ? entity.code : -1, message);
                    }
                });
    }

    /**
     * Whether the camera answered (success), with the message when it did not.
     */
    public void queryDeviceState(String deviceCode, final Callback callback) {
        YjRequests.post(context, PATH_DEVICE_STATE, YjRequests.params("deviceCode", deviceCode),
                DeviceStatusRes.class, new YjRequests.Answer<DeviceStatusRes>() {
                    @Override
                    public void onSuccess(DeviceStatusRes entity) {
                        callback.onResult(entity.status == 1, entity.status == 1 ? null : entity.msg);
                    }

                    @Override
                    public void onFailure(String message, DeviceStatusRes entity) {
                        callback.onResult(false, message);
                    }
                });
    }
}
