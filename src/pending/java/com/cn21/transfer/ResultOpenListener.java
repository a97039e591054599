/*
 * Calls open() on the worker's condition each time the notifier reports, tying Notifier events to
 * that worker.
 */
package com.cn21.transfer;

import com.cn21.ecloud.transfer.Notifier;

class ResultOpenListener implements Notifier.Listener {
    final TaskRunner.Worker result;

    ResultOpenListener(TaskRunner.Worker worker) {
        this.result = worker;
    }

    @Override
    public void onNotify() {
        this.result.condition.open();
    }
}
