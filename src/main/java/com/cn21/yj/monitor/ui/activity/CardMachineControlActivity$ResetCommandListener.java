/*
 * Receives the outcome of the reset command started by the settings click handler and shows it as
 * a toast. It reaches the activity's context through that handler's activity field.
 */
package com.cn21.yj.monitor.ui.activity;

import android.text.TextUtils;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.device.logic.DeviceCallbackHolder;

class CardMachineControlActivity$ResetCommandListener implements DeviceCallbackHolder.CommandListener {
    final CardMachineControlActivity$SettingClickListener outer;

    CardMachineControlActivity$ResetCommandListener(CardMachineControlActivity$SettingClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        ToastUtils.show(this.outer.activity.context, "操作成功");
    }

    @Override
    public void onFailure(String msg) {
        // A null or empty failure message falls back to the generic failure text, so a toast is
        // always shown.
        if (TextUtils.isEmpty(msg)) {
            msg = "操作失败";
        }
        ToastUtils.show(this.outer.activity.context, msg);
    }
}
