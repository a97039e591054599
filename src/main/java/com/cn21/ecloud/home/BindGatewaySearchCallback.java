package com.cn21.ecloud.home;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * Every gateway found on the local network is listed once, matched by device id.
 */
class BindGatewaySearchCallback implements CallBack<DeviceInfo> {
    final BindGatewayAcitivity activity;

    BindGatewaySearchCallback(BindGatewayAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(DeviceInfo result) {
        if (result == null || activity.isFinishing()) {
            return;
        }
        for (DeviceInfo known : activity.deviceList.deviceList) {
            if (known.deviceId != null && known.deviceId.equals(result.deviceId)) {
                return;
            }
        }
        activity.deviceList.deviceList.add(result);
        activity.refreshAdapter();
    }

    @Override
    public void onError(Exception e) {
        CommonUtils.logException(e);
    }
}
