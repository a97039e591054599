/*
 * On a debounced click, switches the fragment into select mode and then has the owning actions
 * object refresh its selection header, so the header reflects the new mode.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FamilyPictureBarClickListener extends DebouncedClickListener{
    final FamilyPictureFragment.FamilyPictureActions owner;

    FamilyPictureBarClickListener(FamilyPictureFragment.FamilyPictureActions owner) {
        this.owner = owner;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.owner.fragment.enterSelectMode();
        this.owner.updateSelectionHeader();
    }
}
