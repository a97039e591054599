/*
 * Handles taps in the picture date list. In selection mode, a date header toggles its whole group
 * and an image toggles its own check, each followed by an adapter refresh and a selection UI
 * update. Outside selection mode, a date tap does nothing and an image tap opens a preview.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.listworker.PictureDateListWorker;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

class PictureSelectionListener implements PictureDateListWorker.OnItemActionListener {
    final ManualImageHelperActivity activity;

    PictureSelectionListener(ManualImageHelperActivity manualImageHelperActivity) {
        this.activity = manualImageHelperActivity;
    }

    @Override
    public void onDateClick(PictureDateListWorker.DateItem dateItem) {
        if (this.activity.dateListWorker.getSelectionManager().isSelectMode()) {
            int groupId = dateItem.groupId;
            // The toggle is based on full selection. A partly selected group becomes fully
            // checked, and only a fully selected group is cleared.
            this.activity.dateListWorker.getSelectionManager().setGroupChecked(groupId, !this.activity.dateListWorker.getSelectionManager().isGroupFullySelected(groupId));
            this.activity.adapter.notifyDataSetChanged();
            this.activity.updateSelectionUi();
        }
    }

    @Override
    public void onImageClick(LocalFileItem image, int position) {
        if (this.activity.dateListWorker.getSelectionManager().isSelectMode()) {
            this.activity.dateListWorker.getSelectionManager().setItemChecked(position, !this.activity.dateListWorker.getSelectionManager().isItemChecked(position));
            this.activity.adapter.notifyDataSetChanged();
            this.activity.updateSelectionUi();
            return;
        }
        this.activity.showImagePreview(image);
    }

    @Override
    public void onImageCheck(LocalFileItem image, int position) {
        // Checkbox taps go through the same path, so outside selection mode they open the preview
        // as well.
        onImageClick(image, position);
    }
}
