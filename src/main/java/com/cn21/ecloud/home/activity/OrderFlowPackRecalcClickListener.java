package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * A tap on the blank area above the introduction popup closes it.
 */
class OrderFlowPackRecalcClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackRecalcClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideIntroductionPopup();
    }
}
