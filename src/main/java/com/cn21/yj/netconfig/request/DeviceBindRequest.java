package com.cn21.yj.netconfig.request;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.device.model.DeviceBindInfo;
import com.cn21.yj.device.model.DeviceBindInfoRes;
import com.cn21.yj.netconfig.model.DeviceDmsInfo;
import com.cn21.yj.netconfig.model.DeviceDmsInfoRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the network configuration: whether a camera can be bound (and how it is configured),
 * whether it is bound to the user now, and the configuration guide of its model.
 */
public class DeviceBindRequest {
    static final String PATH_BIND_INFO = "device/getBindInfo";
    static final String PATH_BIND_STATUS = "device/queryBindStatus";
    static final String PATH_DMS_INFO = "device/getNetConfigGuide";

    static final String NETWORK_ERROR = "网络异常，请稍后重试";
    static final String SERVER_ERROR = "服务器繁忙，请稍后重试";
    static final String NOT_BOUND = "设备尚未绑定";

    /** bindStatus of a valid binding. */
    static final int BIND_STATUS_BOUND = 2;

    private final Context context;

    public DeviceBindRequest(Context context) {
        this.context = context;
    }

    /** The bind state of a camera: configuration modes, one-time bind code, online state. */
    public void queryBindInfo(String deviceCode, final ResultCallback<DeviceBindInfoRes> callback) {
        YjHttp.post(context, PATH_BIND_INFO, params(deviceCode), DeviceBindInfoRes.class,
                new Answer<DeviceBindInfoRes>(callback) {
                    @Override
                    void success(DeviceBindInfoRes entity) {
                        callback.onSuccess(entity);
                    }
                });
    }

    /** Succeeds once the camera is validly bound to the user; fails while it is not (yet). */
    public void queryBindStatus(String deviceCode, final ResultCallback<Void> callback) {
        YjHttp.post(context, PATH_BIND_STATUS, params(deviceCode), DeviceBindInfo.class,
                new Answer<DeviceBindInfo>(callback) {
                    @Override
                    void success(DeviceBindInfo entity) {
                        if (entity.bindStatus == BIND_STATUS_BOUND) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(NOT_BOUND);
                        }
                    }
                });
    }

    /** The configuration guide of the camera's model from the device management service. */
    public void fetchDmsInfo(String deviceCode, final ResultCallback<DeviceDmsInfo> callback) {
        YjHttp.post(context, PATH_DMS_INFO, params(deviceCode), DeviceDmsInfoRes.class,
                new Answer<DeviceDmsInfoRes>(callback) {
                    @Override
                    void success(DeviceDmsInfoRes entity) {
                        if (entity.data == null) {
                            callback.onError(SERVER_ERROR);
                        } else {
                            callback.onSuccess(entity.data);
                        }
                    }
                });
    }

    private static Map<String, String> params(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        return params;
    }

    private abstract static class Answer<E extends BaseEntity> implements Callback<E> {
        private final ResultCallback<?> callback;

        Answer(ResultCallback<?> callback) {
            this.callback = callback;
        }

        abstract void success(E entity);

        @Override
        public void onResponse(int code, E entity) {
            if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                success(entity);
            } else if (entity != null && entity.msg != null && entity.msg.length() > 0) {
                callback.onError(entity.msg);
            } else {
                callback.onError(SERVER_ERROR);
            }
        }

        @Override
        public void onFailed(Exception e) {
            callback.onError(NETWORK_ERROR);
        }
    }
}
