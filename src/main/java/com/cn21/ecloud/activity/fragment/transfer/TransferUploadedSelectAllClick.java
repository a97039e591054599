/*
 * Toggles select-all on the uploaded list. If everything is selected, all are cleared; otherwise
 * all are selected. The list is then redrawn and the selection title updated.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class TransferUploadedSelectAllClick implements View.OnClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedSelectAllClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.fragment.selectionManager.isAllSelected()) {
            this.holder.fragment.selectionManager.setAllSelected(false);
        } else {
            this.holder.fragment.selectionManager.setAllSelected(true);
        }
        this.holder.fragment.notifyDataSetChanged();
        this.holder.updateSelectionTitle();
    }
}
