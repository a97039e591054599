package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * Confirms the order: the confirm popup closes and the flow pack order starts.
 */
class OrderFlowPackPayClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackPayClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideConfirmPopup();
        activity.orderFlowPack();
    }
}
