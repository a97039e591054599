package com.cn21.yj.device.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.device.model.CheckNewFirmwareRes;
import com.cn21.yj.device.model.CheckScheduleRes;
import com.cn21.yj.device.model.DeviceStatusRes;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera's firmware and authorisation on the module's server: the firmware check, the upgrade
 * command and its progress (the CheckScheduleRes.PROGRESS_ values), and whether the camera is
 * authorised.
 */
public class DeviceStatusService {

    static final String PATH_CHECK_FIRMWARE = "/api/device/checkNewFirmware";
    static final String PATH_UPGRADE = "/api/device/upgradeFirmware";
    static final String PATH_UPGRADE_SCHEDULE = "/api/device/getUpgradeSchedule";
    static final String PATH_AUTH_STATUS = "/api/device/getCertificationStatus";

    /** DeviceStatusRes.status of an authorised camera. */
    public static final int STATUS_AUTHORISED = 1;

    /**
     * The answers of the requests of this service; each request calls the methods named at it.
     */
    public abstract static class DeviceStatusListener {
        public void onError(String message) {
        }

        public void onLatestVersion(String version) {
        }

        public void onUpgradeAvailable(String latestVersion, String size) {
        }

        public void onAvailable(String key, String value) {
        }

        public void onUnavailable(String key) {
        }

        public void onNotAuth(String deviceCode) {
        }

        public void onNotAuthWithUpgrade(String deviceCode, String newFirmware) {
        }

        public void onCheckFailed(String message) {
        }

        public void onNewVersion(String currentVersion, String latestVersion) {
        }

        public void onFailure(String message) {
        }

        public void onVersion(String version, String message) {
        }

        public void onVersionChanged(String version) {
        }
    }

    public interface UpdateProgressListener {
        /**
         * The upgrade's progress (CheckScheduleRes.PROGRESS_...), -1 when it could not be read.
         */
        void onStatus(int state, String message);
    }

    public interface CommandCallback {
        void onSuccess();

        void onFailed(String message);
    }

    private final Context context;
    private ProgressDialog loading;

    public DeviceStatusService(Context context) {
        this.context = context;
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(context);
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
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

    private interface FirmwareAnswer {
        void onAnswer(CheckNewFirmwareRes res);

        void onError(String message);
    }

    private void checkFirmware(String deviceCode, final FirmwareAnswer answer) {
        YjHttp.post(context, PATH_CHECK_FIRMWARE, params(deviceCode), CheckNewFirmwareRes.class,
                new Callback<CheckNewFirmwareRes>() {
                    @Override
                    public void onResponse(int code, CheckNewFirmwareRes entity) {
                        if (succeeded(code, entity)) {
                            answer.onAnswer(entity);
                        } else {
                            answer.onError(failure(code, entity));
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        answer.onError(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
                    }
                });
    }

    /**
     * onUpgradeAvailable(new version, "") or onLatestVersion(current version); onError.
     */
    public void checkUpgrade(String deviceCode, final DeviceStatusListener listener) {
        checkFirmware(deviceCode, new FirmwareAnswer() {
            @Override
            public void onAnswer(CheckNewFirmwareRes res) {
                if (res.hasNewVersion) {
                    listener.onUpgradeAvailable(res.newVersion, "");
                } else {
                    listener.onLatestVersion(res.currentVersion);
                }
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * onNewVersion(current, new) or onLatestVersion(current); onCheckFailed.
     */
    public void checkVersion(String deviceCode, final DeviceStatusListener listener) {
        checkFirmware(deviceCode, new FirmwareAnswer() {
            @Override
            public void onAnswer(CheckNewFirmwareRes res) {
                if (res.hasNewVersion) {
                    listener.onNewVersion(res.currentVersion, res.newVersion);
                } else {
                    listener.onLatestVersion(res.currentVersion);
                }
            }

            @Override
            public void onError(String message) {
                listener.onCheckFailed(message);
            }
        });
    }

    /**
     * onAvailable(new version, current version) when a new firmware is out, else
     * onUnavailable(current version); onError.
     */
    public void query(String deviceCode, final DeviceStatusListener listener) {
        checkFirmware(deviceCode, new FirmwareAnswer() {
            @Override
            public void onAnswer(CheckNewFirmwareRes res) {
                if (res.hasNewVersion) {
                    listener.onAvailable(res.newVersion, res.currentVersion);
                } else {
                    listener.onUnavailable(res.currentVersion);
                }
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * onVersion(current version, the server's message), then onVersionChanged(new version) when a
     * new firmware is out; onFailure.
     */
    public void fetchStatus(String deviceCode, final DeviceStatusListener listener) {
        checkFirmware(deviceCode, new FirmwareAnswer() {
            @Override
            public void onAnswer(CheckNewFirmwareRes res) {
                listener.onVersion(res.currentVersion, res.msg);
                if (res.hasNewVersion) {
                    listener.onVersionChanged(res.newVersion);
                }
            }

            @Override
            public void onError(String message) {
                listener.onFailure(message);
            }
        });
    }

    /**
     * For a camera that is not authorised: onNotAuthWithUpgrade(code, new version) when a new
     * firmware (which brings the authorisation) is out, else onNotAuth(code). An authorised camera
     * gets onAvailable(code, status). onError.
     */
    public void queryStatus(final String deviceCode, final DeviceStatusListener listener) {
        YjHttp.post(context, PATH_AUTH_STATUS, params(deviceCode), DeviceStatusRes.class, new Callback<DeviceStatusRes>() {
            @Override
            public void onResponse(int code, DeviceStatusRes entity) {
                if (!succeeded(code, entity)) {
                    listener.onError(failure(code, entity));
                    return;
                }
                if (entity.status == STATUS_AUTHORISED) {
                    listener.onAvailable(deviceCode, String.valueOf(entity.status));
                    return;
                }
                checkFirmware(deviceCode, new FirmwareAnswer() {
                    @Override
                    public void onAnswer(CheckNewFirmwareRes res) {
                        if (res.hasNewVersion) {
                            listener.onNotAuthWithUpgrade(deviceCode, res.newVersion);
                        } else {
                            listener.onNotAuth(deviceCode);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        listener.onNotAuth(deviceCode);
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                listener.onError(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void startUpgrade(String deviceCode, final CommandCallback callback) {
        YjHttp.post(context, PATH_UPGRADE, params(deviceCode), BaseEntity.class, new Callback<BaseEntity>() {
            @Override
            public void onResponse(int code, BaseEntity entity) {
                if (succeeded(code, entity)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(failure(code, entity));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFailed(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void queryUpgradeStatus(String deviceCode, final UpdateProgressListener listener) {
        YjHttp.post(context, PATH_UPGRADE_SCHEDULE, params(deviceCode), CheckScheduleRes.class,
                new Callback<CheckScheduleRes>() {
                    @Override
                    public void onResponse(int code, CheckScheduleRes entity) {
                        if (succeeded(code, entity)) {
                            listener.onStatus(entity.progress, entity.msg);
                        } else {
                            listener.onStatus(-1, failure(code, entity));
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        listener.onStatus(-1, ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
                    }
                });
    }
}
