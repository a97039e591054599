package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The introduction link inside the confirm popup opens the introduction popup over it.
 */
class OrderFlowPackIntroClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackIntroClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIntroductionPopup();
    }
}
