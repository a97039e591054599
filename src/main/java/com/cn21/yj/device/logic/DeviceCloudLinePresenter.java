package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.model.InterfaceLogBean;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.DeviceListRes;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.service.DeviceUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Loads the user's devices (his own and those shared with him) for a list screen, and unbinds one.
 * With a log record set, each load is logged as the interface "getDeviceList".
 */
public class DeviceCloudLinePresenter {

    static final String PATH_DEVICE_LIST = "/api/device/getDeviceList";
    static final String PATH_UNBIND = "/api/device/unbind";

    public interface DeviceCloudLineView {
        void showDevices(ArrayList<DeviceInfo> devices);

        void showEmpty();

        void showError(String message);
    }

    private final Context context;
    private InterfaceLogBean logBean;
    private DeviceCloudLineView view;

    public DeviceCloudLinePresenter(Context context) {
        this.context = context;
    }

    public void setLogBean(InterfaceLogBean logBean) {
        this.logBean = logBean;
    }

    /**
     * Shows the list on this view from now on, and loads it.
     */
    public void attachView(DeviceCloudLineView view) {
        this.view = view;
        load(view);
    }

    public void load(final DeviceCloudLineView target) {
        final long startTime = System.currentTimeMillis();
        if (logBean != null) {
            logBean.api = "getDeviceList";
            NetworkUtils.recordStart(logBean, context, UUID.randomUUID().toString());
        }
        YjRequests.post(context, PATH_DEVICE_LIST, YjRequests.params(), DeviceListRes.class,
                new YjRequests.Answer<DeviceListRes>() {
                    @Override
                    public void onSuccess(DeviceListRes entity) {
                        if (logBean != null) {
                            NetworkUtils.recordEnd(logBean, context, 0, entity, startTime, "设备列表");
                        }
                        DeviceUtils.cacheDevices(entity.data);
                        if (entity.data == null || entity.data.isEmpty()) {
                            target.showEmpty();
                        } else {
                            target.showDevices(entity.data);
                        }
                    }

                    @Override
                    public void onFailure(String message, DeviceListRes entity) {
                        if (logBean != null) {
                            NetworkUtils.recordEnd(logBean, context, entity != null ? 0 : -1, entity, startTime, "设备列表");
                        }
                        target.showError(message);
                    }
                });
    }

    public void unbind(String deviceCode, final CameraAbilityApi.DeviceSettingCallback callback) {
        YjRequests.post(context, PATH_UNBIND, YjRequests.params("deviceCode", deviceCode), BaseEntity.class,
                new YjRequests.Answer<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String message, BaseEntity entity) {
                        callback.onError(message);
                    }
                });
    }
}
