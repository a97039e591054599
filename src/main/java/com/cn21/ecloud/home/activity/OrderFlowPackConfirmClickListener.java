package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.CheckBox;

import com.cn21.ecloud.R;

/**
 * "I have read" in the introduction popup: the agreement counts as read, the introduction closes
 * and the confirm popup shows with its box ticked.
 */
class OrderFlowPackConfirmClickListener implements View.OnClickListener {
    final OrderFlowPackActivity activity;

    OrderFlowPackConfirmClickListener(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreedRead = true;
        activity.hideIntroductionPopup();
        if (activity.confirmPopupView != null) {
            ((CheckBox) activity.confirmPopupView.findViewById(R.id.read_check_box)).setChecked(true);
        } else {
            activity.showConfirmPopup();
        }
    }
}
