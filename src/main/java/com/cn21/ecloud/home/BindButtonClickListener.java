package com.cn21.ecloud.home;

import android.content.Intent;
import android.view.View;

/**
 * With no gateway to pick, the empty view's button opens the bind screen.
 */
class BindButtonClickListener implements View.OnClickListener {
    final SelectGatewayActivity activity;

    BindButtonClickListener(SelectGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BindGatewayAcitivity.class));
    }
}
