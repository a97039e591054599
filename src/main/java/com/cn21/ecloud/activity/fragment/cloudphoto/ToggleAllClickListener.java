/*
 * Flips the personal list between all and none selected: a full selection is cleared, otherwise
 * everything is selected. The list and the selection bar are then refreshed.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class ToggleAllClickListener implements View.OnClickListener {
    final PersonalPhotoFragment.PhotoMenuProvider adapter;

    ToggleAllClickListener(PersonalPhotoFragment.PhotoMenuProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A partial selection counts as not all selected, so it becomes all selected.
        if (adapter.fragment.selectionManager.isAllSelected())
            adapter.fragment.selectionManager.setAllSelected(false);
        else
            adapter.fragment.selectionManager.setAllSelected(true);

        adapter.fragment.notifyDataSetChanged();
        adapter.updateSelectionBar();
    }
}
