package com.cn21.ecloud.home;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * The gateway found on the local network is kept, so that its files can be reached directly.
 */
class GatewaySearchCallback implements CallBack<DeviceInfo> {
    final GatewayListActivity activity;

    GatewaySearchCallback(GatewayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(DeviceInfo result) {
        if (result != null) {
            activity.mDeviceInfo = result;
        }
    }

    @Override
    public void onError(Exception e) {
        CommonUtils.logException(e);
    }
}
