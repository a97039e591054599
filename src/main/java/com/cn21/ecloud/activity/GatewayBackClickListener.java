package com.cn21.ecloud.activity;

import android.view.View;

/**
 * Back arrow and bind text of the gateway list: both close the screen.
 */
class GatewayBackClickListener implements View.OnClickListener {
    final YueMeGatewayActivity activity;

    GatewayBackClickListener(YueMeGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
