/*
 * Right-menu entry that closes the menu, switches the in-progress fragment into edit mode, and
 * then updates the header's selection count through headerCallback.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferingMenuItemClick extends DebouncedClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingMenuItemClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.dismissRightMenu();
        this.holder.fragment.enterEditMode();
        this.holder.fragment.headerCallback.updateSelectCount();
    }
}
