package com.cn21.yj.device.request;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.device.model.BindDeviceRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a camera to the user's account. The server answers with the bound device, or with a
 * failure code and message.
 */
public class BindDeviceTask {

    static final String PATH_BIND = "/api/device/bindDevice";

    /**
     * The answer; the screens use one method of each pair: onServerError or onError() when no
     * answer came, onError(code, message) or onFail(code, message) for a refused bind.
     */
    public abstract static class BindCallback {
        public abstract void onSuccess(com.cn21.yj.device.model.DeviceInfo deviceInfo);

        public void onServerError() {
        }

        public void onError() {
        }

        public void onError(int code, String message) {
        }

        public void onFail(int code, String message) {
        }
    }

    private final Context context;

    public BindDeviceTask(Context context) {
        this.context = context;
    }

    /**
     * deviceName, when given, becomes the device's name; confirmed tells the user confirmed the
     * bind on the confirm screen; fromQrCode that the code came from the device's own QR code.
     */
    public void bind(String deviceCode, String ctei, String password, String deviceName, boolean confirmed,
                     boolean fromQrCode, final BindCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        if (!TextUtils.isEmpty(ctei)) {
            params.put("ctei", ctei);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("cameraNickName", deviceName);
        }
        params.put("confirmed", confirmed ? "1" : "0");
        params.put("bindType", fromQrCode ? "1" : "0");
        YjHttp.post(context, PATH_BIND, params, BindDeviceRes.class, new Callback<BindDeviceRes>() {
            @Override
            public void onResponse(int code, BindDeviceRes entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    callback.onSuccess(entity.data);
                } else if (code == Status.OK && entity != null) {
                    callback.onError(entity.code, entity.msg);
                    callback.onFail(entity.code, entity.msg);
                } else {
                    callback.onServerError();
                    callback.onError();
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onServerError();
                callback.onError();
            }
        });
    }
}
