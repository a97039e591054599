package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The confirm popup's close button.
 */
class OrderFlowPackSimpleClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackSimpleClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideConfirmPopup();
    }
}
