package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * Keeps the gateway found on the local network, so its files can be reached directly.
 */
class GatewaySearchCallback implements CallBack<DeviceInfo> {
    final YueMeGatewayActivity activity;

    GatewaySearchCallback(YueMeGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void afterDoInBackground(DeviceInfo result) {
    }

    @Override
    public void onPostExecute(DeviceInfo result) {
        if (result != null) {
            activity.selectedDevice = result;
        }
    }

    @Override
    public void onError(Exception e) {
        CommonUtils.logException(e);
    }
}
