/*
 * Runnable that ApplicationBase posts with a delay; running it marks the app locked for the next
 * BaseActivity resume.
 */
package com.cn21.base.ecloud;

class GestureLockTask implements Runnable {

    final ApplicationBase application;

    GestureLockTask(ApplicationBase application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.setLockScreenStatus(true);
    }
}
