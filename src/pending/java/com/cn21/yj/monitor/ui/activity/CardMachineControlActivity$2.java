/*
 * Adapter callback for the cloud video list. A history request opens the full history list screen.
 * Picking a record forwards its timestamp and daytime to cloudVideoLoader together with
 * cloudListener, which receives the answer.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.cloud.adapter.CloudVideoAdapter;

class CardMachineControlActivity$2 implements CloudVideoAdapter.PlayerCallback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$2(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryRequested() {
        CloudHistoryVideoListActivity.start(this.activity, CardMachineControlActivity.deviceInfo);
    }

    @Override
    public void onRecordSelected(String timestamp, String daytime) {
        // The request is keyed by the code of the static deviceInfo, so that code must be set
        // first.
        this.activity.cloudVideoLoader.requestPlayUrl(this.activity.cloudListener, CardMachineControlActivity.deviceInfo.deviceCode, timestamp, daytime);
    }
}
