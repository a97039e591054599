/*
 * Handler for the edit entry in the header's right menu. It closes the menu, switches the
 * downloaded fragment into edit mode, then updates the selection title.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferDownloadedEditDoneClick extends DebouncedClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedEditDoneClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.dismissRightMenu();
        this.holder.fragment.enterEditMode();
        this.holder.fragment.headerController.updateSelectTitle();
    }
}
