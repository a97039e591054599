/*
 * Click handler for the high-definition option, which mirrors the standard one with definition 0.
 * An unchanged choice only closes the popup. A change ends talking through restoreSound, shows the
 * switching dialog, updates both labels, saves false as the device's standard flag and starts the
 * player switch.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.device.service.DeviceUtils;

class CardMachineControlActivity$8 implements View.OnClickListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$8(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.definition == 0) {
            this.activity.clarityPopup.dismiss();
            return;
        }
        if (this.activity.player.isTalking()) {
            this.activity.restoreSound();
        }
        this.activity.showProgressDialog(true);
        this.activity.setProgressText(this.activity.getString(R.string.yj_monitor_definition_switching));
        this.activity.clarityPopup.dismiss();
        // 0 means high and 1 means standard, as the labels set here and in the standard option
        // show.
        this.activity.definition = 0;
        this.activity.clarityText.setText(this.activity.context.getString(R.string.yj_monitor_definition_high));
        this.activity.fullScreenClarityText.setText(this.activity.context.getString(R.string.yj_monitor_definition_high));
        DeviceUtils.setStandardDefinition(CardMachineControlActivity.deviceInfo.deviceCode, false);
        // The player is marked as switching right before switchDefinition receives the new value.
        this.activity.player.setSwitching(true);
        this.activity.player.switchDefinition(this.activity.definition);
        StatEventUtils.report("EH00004");
        EventTracker.track("yj_device_control_definition");
    }
}
