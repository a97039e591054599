/*
 * Handles the answer to the record-audio permission request made by the speak touch listener. A
 * granted permission continues the speak action and a denied one shows an authorization-failed
 * toast.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.base.view.ToastUtils;

class CardMachineControlActivity$SpeakPermissionCallback extends PermissionUtils.PermissionCallback {
    final CardMachineControlActivity$SpeakTouchListener outer;

    CardMachineControlActivity$SpeakPermissionCallback(CardMachineControlActivity$SpeakTouchListener outer) {
        this.outer = outer;
    }

    @Override
    public void onGranted() {
        // The flag is set before endSpeak so later presses skip the permission request. A denial
        // leaves it false, so the next press asks again.
        this.outer.activity.isInitialized = true;
        this.outer.activity.endSpeak();
    }

    @Override
    public void onDenied() {
        ToastUtils.show(this.outer.activity.context, this.outer.activity.getString(R.string.yj_monitor_authorization_failed));
    }
}
