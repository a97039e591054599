package com.cn21.ecloud.activity.fragment.transfer;

import com.cn21.transfer.TransferTask;

/**
 * Posted to run runTaskChanged for one task on the fragment's handler thread.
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
        // Goes through the fragment's static helper so the fragment itself handles the change.
        TransferingFileFragment.runTaskChanged(this.holder.fragment, this.task);
    }
}
