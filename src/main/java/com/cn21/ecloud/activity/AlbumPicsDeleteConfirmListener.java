/*
 * Confirm button of the delete dialog. On a debounced click it dismisses the dialog first, then
 * asks the activity to delete the picked items, whose list was captured when this listener was
 * built.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

/**
 * 删除图片确认
 */
class AlbumPicsDeleteConfirmListener extends DebouncedClickListener {
    final AlbumPicsActivity activity;
    final ConfirmDialog2 dialog;
    final List pickedItems;

    AlbumPicsDeleteConfirmListener(AlbumPicsActivity activity, ConfirmDialog2 dialog, List pickedItems) {
        this.activity = activity;
        this.dialog = dialog;
        this.pickedItems = pickedItems;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
        activity.deletePhotosById(pickedItems);
    }
}
