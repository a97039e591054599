/*
 * Sends two refresh broadcasts, each limited to receivers that hold the named permission. It then
 * schedules TimerService's updateSplashRunnable on the service's handler to run again after 45
 * minutes (2,700,000 ms).
 */
package com.cn21.ecloud.service;

import android.content.Intent;

class AppRefreshTask implements Runnable {
    /**
     * The service is used both to send the broadcasts and for its shared handler and runnable.
     */
    final TimerService timerService;

    AppRefreshTask (TimerService timerService) {
        this.timerService = timerService;
    }

    @Override
    public void run() {

        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        timerService.sendBroadcast(intent, "com.tencent.mm.plugin.permission.SEND");

        Intent yixinIntent = new Intent("im.yixin.sdk.api.Intent.ACTION_REFRESH_YXAPP");
        timerService.sendBroadcast(yixinIntent, "im.yixin.sdk.permission.YIXIN_SDK_MESSAGE");

        // 每隔45分钟执行一次
        timerService.handler.postDelayed(timerService.updateSplashRunnable, 45 * 60 * 1000);
    }
}
