/*
 * Runs on the UI thread, posted by BatteryUpdateTask, and redraws the battery and time of the view
 * two levels up.
 */
package com.cn21.ecloud.activity.videoplayer;

class BatteryUiUpdateTask implements Runnable {
    final BatteryUpdateTask owner;

    BatteryUiUpdateTask(BatteryUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshBatteryAndTime();
    }
}
