/*
 * Handler for the edit entry in the more menu. It closes the menu, puts the uploaded fragment into
 * edit mode, then updates the selection title.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferUploadedEditDoneClick extends DebouncedClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedEditDoneClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.dismissMoreMenu();
        this.holder.fragment.enterEditMode();
        this.holder.fragment.headerController.updateSelectionTitle();
    }
}
