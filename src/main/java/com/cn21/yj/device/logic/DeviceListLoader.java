package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.DeviceStatusRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the online status of listed devices, one request per device. When every answer is in,
 * the callback gets the list with the new statuses: onDevicesLoaded tells whether a status
 * changed, onResult whether a request failed.
 */
public class DeviceListLoader {

    static final String PATH_DEVICE_STATUS = "/api/device/getDeviceStatus";
    /** A refresh older than this is stale. */
    static final long STALE_AFTER = 30 * 1000;

    public abstract static class DeviceListCallback {
        public void onDevicesLoaded(ArrayList<DeviceInfo> devices, boolean updated) {
        }

        public void onResult(ArrayList<DeviceInfo> devices, boolean hasFailed) {
        }
    }

    private final Context context;
    private long lastRefresh;

    public DeviceListLoader(Context context) {
        this.context = context;
    }

    /**
     * True when the statuses were never refreshed or the last refresh is older than 30 s.
     */
    public boolean isStale() {
        return System.currentTimeMillis() - lastRefresh > STALE_AFTER;
    }

    public void load(DeviceListCallback callback, List<DeviceInfo> devices) {
        notifyDevices(callback, devices);
    }

    public void notifyDevices(final DeviceListCallback callback, List<DeviceInfo> devices) {
        lastRefresh = System.currentTimeMillis();
        final ArrayList<DeviceInfo> list = new ArrayList<>(devices);
        if (list.isEmpty()) {
            callback.onDevicesLoaded(list, false);
            callback.onResult(list, false);
            return;
        }
        final int[] pending = {list.size()};
        final boolean[] updated = {false};
        final boolean[] failed = {false};
        for (final DeviceInfo info : list) {
            YjRequests.post(context, PATH_DEVICE_STATUS, YjRequests.params("deviceCode", info.deviceCode),
                    DeviceStatusRes.class, new YjRequests.Answer<DeviceStatusRes>() {
                        @Override
                        public void onSuccess(DeviceStatusRes entity) {
                            if (info.deviceStatus != entity.status) {
                                info.deviceStatus = entity.status;
                                updated[0] = true;
                            }
                            done();
                        }

                        @Override
                        public void onFailure(String message, DeviceStatusRes entity) {
                            failed[0] = true;
                            done();
                        }

                        private void done() {
                            if (--pending[0] == 0) {
                                callback.onDevicesLoaded(list, updated[0]);
                                callback.onResult(list, failed[0]);
                            }
                        }
                    });
        }
    }
}
