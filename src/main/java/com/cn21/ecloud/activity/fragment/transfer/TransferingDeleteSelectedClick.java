/*
 * Menu handler that cancels every task in the fragment's displayList by its progressDataId, not
 * only the selected ones, and then dismisses the right menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferingDeleteSelectedClick extends DebouncedClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingDeleteSelectedClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        // An empty displayList skips the loop and simply closes the menu.
        for (ProgressData data : this.holder.fragment.displayList) {
            this.holder.fragment.transferManager.cancelTask(data.progressDataId);
        }
        // The menu closes only after every cancelTask call has returned.
        this.holder.dismissRightMenu();
    }
}
