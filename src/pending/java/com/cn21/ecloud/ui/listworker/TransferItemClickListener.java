/*
 * One listener serves several views in a transfer row and dispatches on the clicked view's id,
 * passing the bound task to the row's listener. The row position is passed only for the show-more
 * click.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.R;

class TransferItemClickListener implements View.OnClickListener {
    final TransferingListWorker.TransferItemBinder binder;
    final TransferingListWorker.TransferTask task;
    final int position;

    TransferItemClickListener(TransferingListWorker.TransferItemBinder binder, TransferingListWorker.TransferTask task, int position) {
        this.binder = binder;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with any other id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.iv_select_file: {
                //显示选中按钮
                if (binder.listener != null) {
                    binder.listener.setSelectMode(true);
                }
                break;
            }
            case R.id.transport_start_layout: {
                // Each callback is guarded because binder.listener may be null, in which case
                // these clicks do nothing.
                if (binder.listener != null) {
                    binder.listener.onStartClick(task);
                }
                break;
            }
            case R.id.transport_cancel_layout: {
                if (binder.listener != null) {
                    binder.listener.onCancelClick(task);
                }
                break;
            }
            case R.id.rl_transfer_show_more:
            case R.id.iv_transfer_show_more: {
                //勾选
                binder.worker.toggleSelection(task);
                if (binder.listener != null) {
                    binder.listener.onShowMoreClick(task, position);
                }
                break;
            }
        }
    }
}
