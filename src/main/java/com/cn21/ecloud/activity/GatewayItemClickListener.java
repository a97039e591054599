package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.base.GlobalConfig;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * A tapped gateway opens its files; the request URL is given only when the same gateway was
 * found on the local network.
 */
class GatewayItemClickListener implements AdapterView.OnItemClickListener {
    final YueMeGatewayActivity activity;

    GatewayItemClickListener(YueMeGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof DeviceInfo)) {
            return;
        }
        DeviceInfo device = (DeviceInfo) item;
        GlobalConfig.currentDeviceName = device.deviceName;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cn21.ecloud.home.GatewayManagerActivity");
        intent.putExtra("deviceName", device.deviceName);
        intent.putExtra("deviceId", device.deviceId);
        DeviceInfo local = activity.selectedDevice;
        if (local != null && device.deviceId != null && device.deviceId.equals(local.deviceId)) {
            intent.putExtra("requestUrl", "http://" + local.serverHost + ":" + local.httpPort);
        }
        activity.startActivity(intent);
    }
}
