package com.cn21.ecloud.home;

import android.view.View;

/**
 * The title's back button leaves the gateway picker without a choice.
 */
class SelectGatewayBackListener implements View.OnClickListener {
    final SelectGatewayActivity activity;

    SelectGatewayBackListener(SelectGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
