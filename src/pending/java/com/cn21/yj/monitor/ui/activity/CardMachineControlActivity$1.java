/*
 * Repeating task that reads the recorder's time text and hands it to the UI thread for display.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$1 implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$1(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pendingText = this.activity.recorder.getTimeText();
        this.activity.runOnUiThread(new CardMachineControlActivity$1$1(this));
        // Reposting recordTimeUpdater after 1000 ms keeps the display ticking once per second.
        this.activity.handler.postDelayed(this.activity.recordTimeUpdater, 1000);
    }
}
