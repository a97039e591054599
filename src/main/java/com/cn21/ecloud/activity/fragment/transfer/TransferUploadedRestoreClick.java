/*
 * Makes selectedItems the same list object as uploadedItems, so the whole uploaded list counts as
 * selected. It then shows the delete confirmation for it and closes the more menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferUploadedRestoreClick extends DebouncedClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedRestoreClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.fragment.selectedItems = this.holder.fragment.uploadedItems;
        this.holder.fragment.showDeleteConfirm(this.holder.fragment.selectedItems);
        this.holder.dismissMoreMenu();
    }
}
