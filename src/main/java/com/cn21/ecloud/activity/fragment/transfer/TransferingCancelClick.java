/*
 * Handler for a header button of the in-progress list. Each accepted click only asks the header
 * callback to show its right menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferingCancelClick extends DebouncedClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingCancelClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.showRightMenu();
    }
}
