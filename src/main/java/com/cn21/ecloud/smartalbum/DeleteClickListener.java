package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * "Delete" in the selection footer asks to confirm deleting the selected photos.
 */
class DeleteClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment.MultiSelectViewProvider provider;

    DeleteClickListener(ConcreteTagPhotoListFragment.MultiSelectViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        ConcreteTagPhotoListFragment fragment = provider.fragment();
        fragment.showDeleteConfirmDialog(fragment.photoListWorker.getSelectedFiles());
    }
}
