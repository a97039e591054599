package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.doorbell.model.DoorbellDeviceInfoBean;

/**
 * Loads the state of a doorbell of the new line (online, battery) from the module's server.
 */
public class DeviceInfoLoader {

    static final String PATH_DOORBELL_INFO = "/api/doorbell/getDeviceInfo";

    public interface DeviceInfoCallback {
        void onSuccess(DoorbellDeviceInfoBean data);

        void onError();
    }

    private final Context context;

    public DeviceInfoLoader(Context context) {
        this.context = context;
    }

    public void load(String deviceCode, final DeviceInfoCallback callback) {
        YjRequests.post(context, PATH_DOORBELL_INFO, YjRequests.params("deviceCode", deviceCode),
                DoorbellDeviceInfoBean.class, new YjRequests.Answer<DoorbellDeviceInfoBean>() {
                    @Override
                    public void onSuccess(DoorbellDeviceInfoBean entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message, DoorbellDeviceInfoBean entity) {
                        callback.onError();
                    }
                });
    }
}
