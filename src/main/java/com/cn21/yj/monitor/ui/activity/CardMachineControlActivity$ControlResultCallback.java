/*
 * Turns the boolean result of a camera player control command into a toast. True shows the fixed
 * success text and false shows the fixed failure text, so every result gives the user feedback.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.monitor.logic.CameraPlayer;

class CardMachineControlActivity$ControlResultCallback implements CameraPlayer.ControlCallback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$ControlResultCallback(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            ToastUtils.show(this.activity.context, "操作成功");
        } else {
            ToastUtils.show(this.activity.context, "操作失败");
        }
    }
}
