/*
 * Click handler for the empty-view button shown when the device has no cloud package. It opens the
 * cloud service screen with the device code and camera nickname.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.cloud.ui.activity.DeviceCloudServerActivity;

class CardMachineControlActivity$20$1 implements View.OnClickListener {
    final CardMachineControlActivity$20 outer;

    CardMachineControlActivity$20$1(CardMachineControlActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        DeviceCloudServerActivity.start(this.outer.activity, CardMachineControlActivity.deviceInfo.deviceCode, CardMachineControlActivity.deviceInfo.cameraNickName);
    }
}
