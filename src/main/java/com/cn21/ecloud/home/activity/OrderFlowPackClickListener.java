package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

/**
 * Clicks of the screen: back leaves, the order button opens the confirm popup, the introduction
 * link opens the introduction popup.
 */
class OrderFlowPackClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_llyt:
                activity.finish();
                break;
            case R.id.order_btn_layout:
                activity.showConfirmPopup();
                break;
            case R.id.introduction_txt:
                activity.showIntroductionPopup();
                break;
        }
    }
}
