/*
 * Timer task that starts a fresh local probe through StorageManager2.getServiceData on each
 * scheduled run.
 */
package com.cn21.ued.apm.util;

import java.util.TimerTask;

class TrafficTimerTask extends TimerTask {
    final StorageManager2 storageManager;

    TrafficTimerTask(StorageManager2 storageManager) {
        this.storageManager = storageManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.storageManager.getServiceData();
    }
}
