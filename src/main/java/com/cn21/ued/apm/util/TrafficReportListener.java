/*
 * Bridges probe results back to StorageManager2. Each callback starts a new thread running
 * ExceptionHandlerTask or MessageHandlerTask, so the probe thread returns without waiting for that
 * work.
 */
package com.cn21.ued.apm.util;

import com.cn21.ued.apm.listener.ReportListener;

class TrafficReportListener implements ReportListener {
    final StorageManager2 storageManager;

    TrafficReportListener(StorageManager2 storageManager) {
        this.storageManager = storageManager;
    }

    @Override // com.cn21.ued.apm.listener.ReportListener
    public void onException(Exception e) {
        new Thread(new ExceptionHandlerTask(this)).start();
    }

    @Override // com.cn21.ued.apm.listener.ReportListener
    public void onMessage(String msg) {
        new Thread(new MessageHandlerTask(this, msg)).start();
    }
}
