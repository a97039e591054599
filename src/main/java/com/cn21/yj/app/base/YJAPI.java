package com.cn21.yj.app.base;

import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.DeviceInfoRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the host app's entry points make before opening a screen.
 */
public class YJAPI {

    static final String PATH_DEVICE_INFO = "/api/device/getDeviceInfo";

    /**
     * The user's device with the code; onError with the message to show when it is not found or
     * the request failed.
     */
    public static void getDeviceInfo(String deviceCode, final ResultCallback<DeviceInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        YjHttp.post(AppInitializer.getContext(), PATH_DEVICE_INFO, params, DeviceInfoRes.class, new Callback<DeviceInfoRes>() {
            @Override
            public void onResponse(int code, DeviceInfoRes entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS && entity.data != null) {
                    callback.onSuccess(entity.data);
                } else if (code == Status.OK && entity != null) {
                    callback.onError(ErrorMessageUtils.getErrorMessage(entity.msg, entity.code));
                } else {
                    callback.onError(ErrorMessageUtils.getErrorMessage(AppInitializer.getContext(),
                            code == Status.OK ? Status.NO_DATA : code));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(ErrorMessageUtils.getErrorMessage(AppInitializer.getContext(), Status.getErrorCode(e)));
            }
        });
    }
}
