package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$13 implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$13(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.centerVideoScroll();
    }
}
