/*
 * Runnable that starts playback on the activity's player when it runs.
 */
package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$4 implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$4(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.player.play();
    }
}
