/*
 * Debounced toggle between selecting every item and none: flips the selection manager's
 * all-selected state, then refreshes the list and the selection header so both show the new state.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class SelectModeToggleListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions parentHolder;

    SelectModeToggleListener(FamilyPictureFragment.FamilyPictureActions holder) {
        super();
        this.parentHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        if (this.parentHolder.familyFragment.selectionManager.isAllSelected()) {
            this.parentHolder.familyFragment.selectionManager.setAllSelected(false);
        } else {
            this.parentHolder.familyFragment.selectionManager.setAllSelected(true);
        }
        // The list refresh comes after the state change so rows redraw with it.
        this.parentHolder.familyFragment.notifyDataSetChanged();
        this.parentHolder.updateSelectionHeader();
    }
}
