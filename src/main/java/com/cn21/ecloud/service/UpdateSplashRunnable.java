package com.cn21.ecloud.service;

import android.os.SystemClock;

/**
 * Updates the splash pictures on the timer service's thread, then again every splash interval.
 */
class UpdateSplashRunnable implements Runnable {
    final TimerService service;

    UpdateSplashRunnable(TimerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.lastSplashUpdate = SystemClock.elapsedRealtime();
        service.updateSplashConfig();
        service.handler.removeCallbacks(this);
        service.handler.postDelayed(this, service.splashIntervalMs);
    }
}
