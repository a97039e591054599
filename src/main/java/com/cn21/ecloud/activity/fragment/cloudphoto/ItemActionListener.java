/*
 * Debounced action on the family picture screen: asks the family fragment to confirm deletion of
 * the files its list worker reports as selected at click time.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ItemActionListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions parentHolder;

    ItemActionListener(FamilyPictureFragment.FamilyPictureActions holder) {
        super();
        this.parentHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.parentHolder.familyFragment.showDeleteConfirm(this.parentHolder.familyFragment.listWorker.getSelectedFiles());
    }
}
