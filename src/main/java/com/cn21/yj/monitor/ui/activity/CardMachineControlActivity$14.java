package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.monitor.logic.CameraPlayer;

class CardMachineControlActivity$14 implements CameraPlayer.ControlCallback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$14(CardMachineControlActivity activity) {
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
