package com.cn21.ecloud.activity.fragment.transfer;

import com.cn21.transfer.TransferTask;

/**
 * Posted to show the completion tip for one finished task on the fragment's handler thread.
 */
class TransferingRetryRunnable implements Runnable {
    final TransferingFileFragment.TransferEventHandler holder;
    final TransferTask task;

    TransferingRetryRunnable(TransferingFileFragment.TransferEventHandler holder, TransferTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void run() {
        this.holder.fragment.showCompleteTip(this.task);
    }
}
