/*
 * Runs on its own thread after the local probe fails. It stops StorageManager2's timer and starts
 * UxService through the manager's context if ServiceChecker reports it is not running. It then
 * registers the TrafficInfoProvider receiver and sets controlState to 1.
 */
package com.cn21.ued.apm.util;

import android.content.Intent;

import com.cn21.ued.apm.service.UxService;
import com.cn21.ued.apm.util.logging.LogUtil2;

class ExceptionHandlerTask implements Runnable {
    final TrafficReportListener listener;

    ExceptionHandlerTask(TrafficReportListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        int controlState;
        LogUtil2.logWarn("ControlAppTraUtil", "------> 流量监控 回调 onError ！");
        this.listener.storageManager.stopTimer();
        // controlState is reset to 0 here, so the check below passes and registration is
        // attempted.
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
        controlState = StorageManager2.controlState;
        if (controlState == 0) {
            try {
                TrafficInfoProvider.getInstance(this.listener.storageManager.context).registerReceiver();
                // Stays 0 if registerReceiver throws, since that exception is ignored.
                StorageManager2.controlState = 1;
            } catch (Exception e) {
            }
        }
    }
}
