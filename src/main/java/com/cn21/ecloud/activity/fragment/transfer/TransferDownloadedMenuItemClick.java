/*
 * Handler for the header menu button of the downloaded list. Each accepted click asks the header
 * controller to show its right-hand popup menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferDownloadedMenuItemClick extends DebouncedClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedMenuItemClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.showRightMenu();
    }
}
