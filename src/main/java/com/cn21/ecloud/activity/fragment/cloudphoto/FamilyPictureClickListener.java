/*
 * Handles a click by calling exitSelectMode on the fragment held by the given FamilyPictureActions
 * owner.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FamilyPictureClickListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions owner;

    FamilyPictureClickListener(FamilyPictureFragment.FamilyPictureActions owner) {
        this.owner = owner;
    }

    @Override
    public void onNoMultiClick(View view) {
        owner.fragment.exitSelectMode();
    }
}
