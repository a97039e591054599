package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.cloud.model.AvailableDeviceEntity;
import com.cn21.yj.cloud.model.AvailableDeviceEntityRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds cloud-replay packages the user bought to a camera.
 */
public class BindLogic {
    static final String PATH_BIND = "cloud/bindOrders";
    static final String PATH_AVAILABLE_DEVICES = "cloud/getAvailableDevices";

    private final Context context;

    public BindLogic(Context context) {
        this.context = context;
    }

    public interface BindCallback {
        void onBindSuccess();

        void onBindError(String msg);
    }

    /** Binds the orders (ids, comma separated) to deviceCode. */
    public void bindOrders(String deviceCode, String orderIds, final BindCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("orderIds", orderIds);
        YjHttp.post(context, PATH_BIND, params, BaseEntity.class, new ApiAnswer<BaseEntity>() {
            @Override
            void onSuccess(BaseEntity entity) {
                callback.onBindSuccess();
            }

            @Override
            void onFailure(String message) {
                callback.onBindError(message);
            }
        });
    }

    /** The user's cameras a package (orderId) can be bound to, with whether each is free for it. */
    public void queryAvailableDevices(String orderId, final ResultCallback<List<AvailableDeviceEntity>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        YjHttp.post(context, PATH_AVAILABLE_DEVICES, params, AvailableDeviceEntityRes.class,
                new ApiAnswer<AvailableDeviceEntityRes>() {
                    @Override
                    void onSuccess(AvailableDeviceEntityRes entity) {
                        callback.onSuccess(entity.data);
                    }

                    @Override
                    void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }
}
