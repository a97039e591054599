/*
 * Handler for a header button of the uploaded list. Each accepted click only asks the header
 * controller to show its more menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferUploadedCancelClick extends DebouncedClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedCancelClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.showMoreMenu();
    }
}
