package com.cn21.ecloud.service;

import com.cn21.ecloud.utils.PermissionUtils;

class StoragePermissionCheckTask implements Runnable {
    final TimerService timerService;

    StoragePermissionCheckTask(TimerService timerService) {
        this.timerService = timerService;
    }

    @Override
    public void run() {
        // The splash config is only updated with storage write permission, but the check is
        // rescheduled either way.
        if (PermissionUtils.hasPermission(timerService.getApplicationContext(), 
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            timerService.updateSplashConfig();
        }
        // 每隔4小时执行一次
        timerService.handler.postDelayed(timerService.checkSplashRunnable, 
                14400000L);
    }
}
