package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * A tap on the blank area above the confirm popup closes it.
 */
class OrderFlowPackRefreshClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackRefreshClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideConfirmPopup();
    }
}
