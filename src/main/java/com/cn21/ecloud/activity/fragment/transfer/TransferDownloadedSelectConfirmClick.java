/*
 * Confirm button of the delete dialog. It stores the list it was built with as the fragment's
 * selectedFiles before calling startLoadTask, then closes the dialog.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class TransferDownloadedSelectConfirmClick extends DebouncedClickListener {
    final TransferDownloadedFragment fragment;
    final List list;

    TransferDownloadedSelectConfirmClick(TransferDownloadedFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        fragment.selectedFiles = this.list;
        fragment.startLoadTask();
        fragment.confirmDialog.dismiss();
    }
}
