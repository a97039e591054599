/*
 * Wraps a call to the activity's centerVideoScroll in a Runnable, so the recentering can be posted
 * or scheduled and run later.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$CenterVideoScrollRunnable implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$CenterVideoScrollRunnable(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.centerVideoScroll();
    }
}
