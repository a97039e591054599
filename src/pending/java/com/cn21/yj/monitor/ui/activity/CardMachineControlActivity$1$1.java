/*
 * Runs on the UI thread and copies the activity's pendingText, filled in off-thread, into
 * recordTimeText.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$1$1 implements Runnable {
    final CardMachineControlActivity$1 outer;

    CardMachineControlActivity$1$1(CardMachineControlActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.recordTimeText.setText(this.outer.activity.pendingText);
    }
}
