/*
 * Turns the activity's snap button back on when it runs. It touches a view, so it has to run on
 * the UI thread.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$SnapTimeoutRunnable implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$SnapTimeoutRunnable(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.snapButton.setEnabled(true);
    }
}
