/*
 * Delete dialog confirm button. It assigns the list captured at construction to selectedItems
 * before runDeleteTask is called, then dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class TransferUploadedSelectConfirmClick extends DebouncedClickListener {
    final TransferUploadedFragment fragment;
    final List list;

    TransferUploadedSelectConfirmClick(TransferUploadedFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.fragment.selectedItems = this.list;
        this.fragment.runDeleteTask();
        this.fragment.deleteDialog.dismiss();
    }
}
