/*
 * Timer job that starts the manager's main service on each run and, on every second run, wakes
 * other apps' push services.
 */
package com.cn21.push;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask {

    final NewPushServiceManager manager;

    KeepAliveTask(NewPushServiceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startMainService();
        if (manager.interval % 2 == 0) {
            manager.wakeOtherPush();
        }
        manager.interval++;
    }
}
