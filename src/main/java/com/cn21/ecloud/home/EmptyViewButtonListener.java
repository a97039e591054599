package com.cn21.ecloud.home;

import android.view.View;

/**
 * The empty view's button searches the local network for gateways again.
 */
class EmptyViewButtonListener implements View.OnClickListener {
    final BindGatewayAcitivity activity;

    EmptyViewButtonListener(BindGatewayAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchDevices();
    }
}
