/*
 * Click handler for the empty-view button shown when a customer has no available cloud package. It
 * opens the web view screen for the device.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.device.ui.activity.YjWebViewActivity;

class CardMachineControlActivity$20$2 implements View.OnClickListener {
    final CardMachineControlActivity$20 outer;

    CardMachineControlActivity$20$2(CardMachineControlActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        YjWebViewActivity.start(this.outer.activity, CardMachineControlActivity.deviceInfo.deviceCode);
    }
}
