/*
 * Handles a tap on the failed-transfers row by passing the worker's failedTasks list to the
 * holder's listener, doing nothing when no listener is set.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

class TransferingItemClickListener implements View.OnClickListener {
    final TransferingListWorker.ErrorItemBinder holder;

    TransferingItemClickListener(TransferingListWorker.ErrorItemBinder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onFailedTasksClick(holder.worker.failedTasks);
        }
    }

}
