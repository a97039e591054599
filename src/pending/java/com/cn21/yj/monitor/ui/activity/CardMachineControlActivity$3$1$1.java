/*
 * Deferred retry step that asks the activity to load the cloud video list again.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$3$1$1 implements Runnable {
    final CardMachineControlActivity$3$1 outer;

    CardMachineControlActivity$3$1$1(CardMachineControlActivity$3$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.activity.loadCloudVideos();
    }
}
