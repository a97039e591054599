/*
 * Debounced action that saves the family list worker's selected files to the personal cloud
 * through the family fragment.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ItemTertiaryActionListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions parentHolder;

    ItemTertiaryActionListener(FamilyPictureFragment.FamilyPictureActions holder) {
        super();
        this.parentHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        // With no list worker yet, the click does nothing.
        if (this.parentHolder.familyFragment.listWorker != null) {
            this.parentHolder.familyFragment.saveToPersonalCloud(this.parentHolder.familyFragment.listWorker.getSelectedFiles());
        }
    }
}
