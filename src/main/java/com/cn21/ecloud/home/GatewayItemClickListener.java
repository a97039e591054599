package com.cn21.ecloud.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.base.GlobalConfig;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * A tapped gateway. In the gateway list it opens the gateway's files; the request URL is given only
 * when the same gateway was found on the local network. In the gateway picker it chooses the
 * gateway for the pending downloads.
 */
class GatewayItemClickListener implements AdapterView.OnItemClickListener {
    private GatewayListActivity listActivity;
    private SelectGatewayActivity selectActivity;

    GatewayItemClickListener(GatewayListActivity activity) {
        this.listActivity = activity;
    }

    GatewayItemClickListener(SelectGatewayActivity activity) {
        this.selectActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof DeviceInfo)) {
            return;
        }
        DeviceInfo device = (DeviceInfo) item;
        if (selectActivity != null) {
            selectActivity.bindGateway(device.deviceId);
            return;
        }
        GlobalConfig.currentDeviceName = device.deviceName;
        // Named by class name: the gateway file screens come into the build separately.
        Intent intent = new Intent();
        intent.setClassName(listActivity, "com.cn21.ecloud.home.GatewayManagerActivity");
        intent.putExtra("deviceName", device.deviceName);
        intent.putExtra("deviceId", device.deviceId);
        DeviceInfo local = listActivity.mDeviceInfo;
        if (local != null && device.deviceId != null && device.deviceId.equals(local.deviceId)) {
            intent.putExtra("requestUrl", "http://" + local.serverHost + ":" + local.httpPort);
        }
        listActivity.startActivity(intent);
    }
}
