/*
 * Menu handler that points selectedFiles at the same list object as fileList, so the whole
 * downloaded list counts as selected. It then opens the delete confirmation for it and closes the
 * right menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferDownloadedRestoreClick extends DebouncedClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedRestoreClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.fragment.selectedFiles = this.holder.fragment.fileList;
        this.holder.fragment.showDeleteConfirm(this.holder.fragment.selectedFiles);
        this.holder.dismissRightMenu();
    }
}
