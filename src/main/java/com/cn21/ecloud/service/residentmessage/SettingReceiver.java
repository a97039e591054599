/*
 * Handles the service's local broadcasts. SETTING_CHANGED switches the resident notification on or
 * off. BAR_DATA_CHANGED, sent by the service's timer, reposts the notification while it is shown.
 */
package com.cn21.ecloud.service.residentmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingReceiver extends BroadcastReceiver {
    final ResidentMessageService service;

    /*
     * 本地广播命令：
     * - 设置修改常驻消息通知开关
     * - 公告栏数据更新
     */
    public static final String SETTING_CHANGED = "ResidentMessageService.SETTING_CHANGED";
    public static final String BAR_DATA_CHANGED = "ResidentMessageService.BAR_DATA_CHANGED";

    SettingReceiver(ResidentMessageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (SETTING_CHANGED.equals(action)) {
            // A missing extra reads as false and turns the notification off.
            boolean isResidentMessage = intent.getBooleanExtra("IsResidentMessage", false);
            if (isResidentMessage) {
                service.enableResident();
            } else {
                service.disableResident();
            }
        } else if (BAR_DATA_CHANGED.equals(action)) {
            // Skipped when off, so an update arriving after disableResident does not bring the
            // notification back.
            if (service.running) {
                service.postNotification(context);
            }
        }
    }
}
