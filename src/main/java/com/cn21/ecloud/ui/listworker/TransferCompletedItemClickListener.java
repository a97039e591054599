package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.R;

/**
 * Handles clicks in a completed-transfer row. The show-more controls flip the item's expanded
 * flag, the select icon flips the row's checked state in the worker's selection, and the cancel
 * area reports the item. Each step notifies the holder's listener when one is set.
 */
class TransferCompletedItemClickListener implements View.OnClickListener {
    final int position;
    final TransferCompletedListWorker.CompleteItemRenderer holder;
    final TransferCompletedListWorker.ListItem item;

    TransferCompletedItemClickListener(TransferCompletedListWorker.CompleteItemRenderer holder, int position, TransferCompletedListWorker.ListItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_transfer_show_more:
            case R.id.rl_transfer_show_more:
                // toggle expanded state
                item.expanded = !item.expanded;
                // The listener receives the item after its flag has flipped, so it sees the new
                // expanded state.
                if (holder.listener != null) {
                    holder.listener.onItemShowMore(item, position);
                }
                break;
            case R.id.iv_select_file:
                // The checked state is inverted in the shared selection state before notifying, so
                // onItemCheck observes the updated selection for this position.
                holder.worker.selectionState.setItemChecked(position, !holder.worker.selectionState.isItemChecked(position));
                if(holder.listener != null){
                    holder.listener.onItemCheck(item, position);
                }
                break;

            case R.id.transport_cancel_layout:
                if (null != holder.listener) {
                    holder.listener.onItemClick(item);
                }
                break;
        }

    }
}
