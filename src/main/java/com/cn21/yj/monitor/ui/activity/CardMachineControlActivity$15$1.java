package com.cn21.yj.monitor.ui.activity;

import android.text.TextUtils;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.device.logic.DeviceCallbackHolder;

class CardMachineControlActivity$15$1 implements DeviceCallbackHolder.CommandListener {
    final CardMachineControlActivity$15 outer;

    CardMachineControlActivity$15$1(CardMachineControlActivity$15 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        ToastUtils.show(this.outer.activity.context, "操作成功");
    }

    @Override
    public void onFailure(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "操作失败";
        }
        ToastUtils.show(this.outer.activity.context, msg);
    }
}
