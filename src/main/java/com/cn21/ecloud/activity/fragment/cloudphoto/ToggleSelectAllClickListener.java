/*
 * Select-all toggle for the unknown-time list. selectionManager clears everything when all are
 * already selected, and selects everything otherwise, including from a partial selection. The list
 * data and the header's selection state are then redrawn.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class ToggleSelectAllClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    ToggleSelectAllClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.selectionManager.isAllSelected())
            adapter.fragment.selectionManager.setAllSelected(false);
        else
            adapter.fragment.selectionManager.setAllSelected(true);

        adapter.fragment.notifyDataSetChanged();
        adapter.updateSelectionState();
    }
}
