package com.cn21.ecloud.service;

import android.os.SystemClock;

/**
 * Checks every splash max age that the splash update ran within that time, and runs it at once
 * when it did not.
 */
class CheckSplashRunnable implements Runnable {
    final TimerService service;

    CheckSplashRunnable(TimerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        if (service.lastSplashUpdate == 0 || now - service.lastSplashUpdate > service.splashMaxAgeMs) {
            service.handler.removeCallbacks(service.updateSplashRunnable);
            service.handler.post(service.updateSplashRunnable);
        }
        service.handler.postDelayed(this, service.splashMaxAgeMs);
    }
}
