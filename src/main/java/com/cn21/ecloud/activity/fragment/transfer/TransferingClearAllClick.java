/*
 * Menu handler that calls cancelTask once with the id of each entry in the fragment's displayList,
 * then dismisses the right menu. An empty list only closes the menu.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransferingClearAllClick extends DebouncedClickListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingClearAllClick(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        for (ProgressData data : this.holder.fragment.displayList) {
            this.holder.fragment.transferManager.cancelTask(data.progressDataId);
        }
        this.holder.dismissRightMenu();
    }
}
