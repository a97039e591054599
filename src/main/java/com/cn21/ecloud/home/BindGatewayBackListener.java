package com.cn21.ecloud.home;

import android.view.View;

/**
 * The title's back button leaves the bind screen.
 */
class BindGatewayBackListener implements View.OnClickListener {
    final BindGatewayAcitivity activity;

    BindGatewayBackListener(BindGatewayAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
