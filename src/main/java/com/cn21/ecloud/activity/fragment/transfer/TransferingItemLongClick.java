/*
 * A long press on an in-progress row puts the fragment into edit mode, checks that row, refreshes
 * the list and updates the header's selection count.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;
import android.widget.AdapterView;

class TransferingItemLongClick implements AdapterView.OnItemLongClickListener {
    final TransferingFileFragment fragment;

    TransferingItemLongClick(TransferingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.fragment.enterEditMode();
        if (this.fragment.selectionState.isSelectMode()) {
            // Adapter positions include list header rows, so the header count is subtracted. With
            // one header, position 3 checks data item 2.
            this.fragment.selectionState.setItemChecked(index - this.fragment.mListView.getHeaderViewsCount(), true);
        }
        this.fragment.notifyDataSetChanged();
        this.fragment.headerCallback.updateSelectCount();
        // Returning true consumes the long press, so a normal item click does not follow.
        return true;
    }
}
