package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The agreement box: the confirm button is enabled only while it is ticked.
 */
class OrderFlowPackCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OrderFlowPackActivity activity;
    final View confirmView;

    OrderFlowPackCheckChangeListener(OrderFlowPackActivity activity, View confirmView) {
        this.activity = activity;
        this.confirmView = confirmView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreedRead = isChecked;
        confirmView.setEnabled(isChecked);
    }
}
