package com.cn21.ecloud.home;

import android.view.View;

import com.cn21.ecloud.home.adapter.GatewayBindAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

/**
 * A row's bind button asks for confirmation, then binds that gateway to the current family.
 */
class BindGatewayAdapterCallback implements GatewayBindAdapter.OnBindClickListener {
    final BindGatewayAcitivity activity;

    BindGatewayAdapterCallback(BindGatewayAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindClick(final int position) {
        final DeviceInfo device = activity.deviceList.deviceList.get(position);
        activity.confirmDialog = new ConfirmDialog2(activity, activity.getWindow().getDecorView());
        activity.confirmDialog.addHeader("确定绑定" + (device.deviceName != null ? device.deviceName : "该网关") + "?", null);
        activity.confirmDialog.addTextItem("绑定", new DebouncedClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                    activity.confirmDialog = null;
                }
                activity.bindDevice(device, position);
            }
        });
        activity.confirmDialog.show();
    }
}
