/*
 * Click handler built on DebouncedClickListener that closes the header's popup menu, switches the
 * owning fragment into edit mode, and then refreshes the selection header, in that order.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CancelSelectionClickListener extends DebouncedClickListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    CancelSelectionClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View view) {
        holder.dismissPopupMenu();
        holder.ownerFragment.enterEditMode();
        holder.updateSelectHeader();
    }
}
