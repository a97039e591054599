/*
 * Debounced action on the family picture screen that opens the move picker for the files its list
 * worker reports as selected when the click arrives.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ItemSecondaryActionListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions parentHolder;

    ItemSecondaryActionListener(FamilyPictureFragment.FamilyPictureActions holder) {
        super();
        this.parentHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.parentHolder.familyFragment.showMovePicker(this.parentHolder.familyFragment.listWorker.getSelectedFiles());
    }
}
