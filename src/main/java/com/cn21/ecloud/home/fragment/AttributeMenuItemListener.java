package com.cn21.ecloud.home.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.home.activity.GatewayAttributeActivity;

/** The menu's attribute entry opens the gateway's attribute screen. */
class AttributeMenuItemListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    AttributeMenuItemListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.dismissRightMenu();
        RemoteDownloadFragment fragment = controller.fragment();
        Intent intent = new Intent(fragment.getActivity(), GatewayAttributeActivity.class);
        intent.putExtra("deviceName", fragment.deviceName);
        intent.putExtra("deviceId", fragment.deviceId);
        fragment.startActivity(intent);
    }
}
