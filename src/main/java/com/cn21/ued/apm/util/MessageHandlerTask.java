/*
 * Handles a line read by the local probe, on its own thread. A message containing ".UxService"
 * restarts the polling timer and returns. Any other message, including null, takes the same path
 * as ExceptionHandlerTask: stop the timer, start UxService if it is not running, register the
 * TrafficInfoProvider receiver and set controlState to 1.
 */
package com.cn21.ued.apm.util;

import android.content.Intent;

import com.cn21.ued.apm.service.UxService;
import com.cn21.ued.apm.util.logging.LogUtil2;

class MessageHandlerTask implements Runnable {
    final String message;
    final TrafficReportListener listener;

    MessageHandlerTask(TrafficReportListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The null check comes first, so a null message falls through to the second branch.
        if (this.message != null && this.message.contains(".UxService")) {
            LogUtil2.logWarn("ControlAppTraUtil", "------> 流量监控 回调 onError 开启流量监控定时器2 ！");
            // startTimer replaces any existing timer, so the next probe runs after the manager's
            // initial delay.
            this.listener.storageManager.startTimer();
            return;
        }
        LogUtil2.logWarn("ControlAppTraUtil", "------> 流量监控 回调 onFinish 开启流量监控1 ！");
        this.listener.storageManager.stopTimer();
        // Reset to 0 so the registration check below runs.
        StorageManager2.controlState = 0;
        if (!ServiceChecker.isServiceRunning(this.listener.storageManager.context, "com.cn21.ued.apm.service.UxService")) {
            LogUtil2.logInfo("ControlAppTraUtil", "服务器没有开启");
            Intent service_agent = new Intent(this.listener.storageManager.context, (Class<?>) UxService.class);
            if (service_agent != null) {
                this.listener.storageManager.context.startService(service_agent);
            }
        } else {
            LogUtil2.logInfo("ControlAppTraUtil", "服务器已经开启");
        }
        if (StorageManager2.controlState == 0) {
            try {
                TrafficInfoProvider.getInstance(this.listener.storageManager.context).registerReceiver();
                // Left at 0 when registration throws.
                StorageManager2.controlState = 1;
            } catch (Exception e) {
            }
        }
    }
}
