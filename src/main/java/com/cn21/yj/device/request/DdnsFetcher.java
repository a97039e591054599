package com.cn21.yj.device.request;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.device.model.DDNSInfo;
import com.cn21.yj.device.service.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a camera's DDNS information (its server address and port, for the direct route) and
 * remembers that the direct route is there.
 */
public class DdnsFetcher {

    static final String PATH_DDNS = "/api/device/getDdnsInfo";

    public interface DdnsCallback {
        void onSuccess(DDNSInfo info);

        void onError();
    }

    private final Context context;

    public DdnsFetcher(Context context) {
        this.context = context;
    }

    public void fetch(final String deviceCode, final DdnsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        YjHttp.post(context, PATH_DDNS, params, DDNSInfo.class, new Callback<DDNSInfo>() {
            @Override
            public void onResponse(int code, DDNSInfo entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    DeviceUtils.setDdnsAvailable(context, deviceCode, true);
                    callback.onSuccess(entity);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError();
            }
        });
    }
}
