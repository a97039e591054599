package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The introduction popup's close button.
 */
class OrderFlowPackUpdateClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackUpdateClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideIntroductionPopup();
    }
}
