/*
 * Debounced action that snapshots the checked positions into the family fragment's
 * selectedPositions, replacing the previous contents, and then asks to confirm download of the
 * selected files.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ReloadSelectionListener extends DebouncedClickListener {
    final FamilyPictureFragment.FamilyPictureActions parentHolder;

    ReloadSelectionListener(FamilyPictureFragment.FamilyPictureActions holder) {
        super();
        this.parentHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        // Clearing before addAll means the snapshot never keeps positions from an earlier
        // selection.
        this.parentHolder.familyFragment.selectedPositions.clear();
        this.parentHolder.familyFragment.selectedPositions.addAll(this.parentHolder.familyFragment.selectionManager.getCheckedPositions());
        this.parentHolder.familyFragment.showDownloadConfirm(this.parentHolder.familyFragment.listWorker.getSelectedFiles());
    }
}
