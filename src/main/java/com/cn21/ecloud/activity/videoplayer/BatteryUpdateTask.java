/*
 * Runs on the scheduler thread at each tick and only posts a BatteryUiUpdateTask to the activity's
 * UI thread, because views must be touched there.
 */
package com.cn21.ecloud.activity.videoplayer;

class BatteryUpdateTask implements Runnable {
    final BatteryTimeView owner;

    BatteryUpdateTask(BatteryTimeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new BatteryUiUpdateTask(this));
    }
}
