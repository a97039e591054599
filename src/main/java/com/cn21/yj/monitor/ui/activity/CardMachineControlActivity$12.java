package com.cn21.yj.monitor.ui.activity;

class CardMachineControlActivity$12 implements Runnable {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$12(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.snapButton.setEnabled(true);
    }
}
