/*
 * Toggles select-all on the downloaded list. If every item is selected, all are cleared; otherwise
 * all are selected. The list is then redrawn and the selection title updated to match.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class TransferDownloadedSelectAllClick implements View.OnClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedSelectAllClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.fragment.selectionHelper.isAllSelected()) {
            this.holder.fragment.selectionHelper.setAllSelected(false);
        } else {
            this.holder.fragment.selectionHelper.setAllSelected(true);
        }
        this.holder.fragment.notifyDataSetChanged();
        this.holder.updateSelectTitle();
    }
}
