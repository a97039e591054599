package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.base.view.ToastUtils;

class CardMachineControlActivity$5$1 extends PermissionUtils.PermissionCallback {
    final CardMachineControlActivity$5 outer;

    CardMachineControlActivity$5$1(CardMachineControlActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public void onGranted() {
        this.outer.activity.isInitialized = true;
        this.outer.activity.endSpeak();
    }

    @Override
    public void onDenied() {
        ToastUtils.show(this.outer.activity.context, this.outer.activity.getString(R.string.yj_monitor_authorization_failed));
    }
}
