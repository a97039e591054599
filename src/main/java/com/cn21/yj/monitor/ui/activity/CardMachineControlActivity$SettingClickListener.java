/*
 * Handles clicks on the settings buttons. Reset is sent through the device config helper using the
 * device code and works even without a live player. The other buttons need a connected player.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ToastUtils;

class CardMachineControlActivity$SettingClickListener implements View.OnClickListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$SettingClickListener(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            this.activity.deviceConfigHelper.reset(CardMachineControlActivity.deviceInfo.deviceCode, new CardMachineControlActivity$ResetCommandListener(this));
        } else if (this.activity.player != null && this.activity.player.isConnected()) {
            if (id == R.id.set_osd) {
                this.activity.player.setOsd("设置OSD成功", this.activity.playerListener);
            }
        } else {
            ToastUtils.show(this.activity.context, this.activity.getString(R.string.yj_monitor_operate_failed));
        }
    }
}
