/*
 * Routes picture-list events to ImageListFragment. Each action works only while the selection
 * manager is in select mode.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.listworker.PictureDateListWorker;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

class PictureItemListener implements PictureDateListWorker.OnItemActionListener {
    final ImageListFragment fragment;

    PictureItemListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateClick(PictureDateListWorker.DateItem dateItem) {
        // Toggles a whole date group: a fully selected group is cleared, and otherwise every item
        // in it is checked.
        if (fragment.worker.getSelectionManager().isSelectMode()) {
            int id = dateItem.groupId;
            fragment.worker.getSelectionManager().setGroupChecked(id, !fragment.worker.getSelectionManager().isGroupFullySelected(id));
            fragment.updateUploadButton();
        }
    }

    @Override
    public void onImageClick(LocalFileItem item, int position) {
        if (fragment.worker.getSelectionManager().isSelectMode()) {
            // Opens the preview at the clicked position, which is the same index openPreview uses
            // for the image list.
            fragment.openPreview(position);
        }
    }

    @Override
    public void onImageCheck(LocalFileItem item, int position) {
        if (fragment.worker.getSelectionManager().isSelectMode()) {
            // Flips the single item's checked state, then refreshes the upload button count.
            fragment.worker.getSelectionManager().setItemChecked(position, !fragment.worker.getSelectionManager().isItemChecked(position));
            fragment.updateUploadButton();
        }
    }
}
