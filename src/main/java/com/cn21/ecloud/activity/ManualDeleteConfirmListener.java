/*
 * Confirms deletion of the selected local images. It dismisses the activity's prompt, deletes
 * their paths through ManualFileHelper, removes each one from the gallery, and finally drops them
 * from the activity's image list.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualFileHelper;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.util.List;

class ManualDeleteConfirmListener extends DebouncedClickListener {
    final ManualImageHelperActivity activity;
    final List selectedItems;

    ManualDeleteConfirmListener(ManualImageHelperActivity manualImageHelperActivity, List list) {
        this.activity = manualImageHelperActivity;
        this.selectedItems = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.dismiss();
        ManualFileHelper.getInstance().deleteFile(this.activity.getFilePaths(this.selectedItems));
        // The cast assumes every element of selectedItems is a LocalFileItem. Any other element
        // fails here with ClassCastException, after the delete has already run.
        for (LocalFileItem item : (List<LocalFileItem>) this.selectedItems) {
            BitmapUtils.removeFromGallery(this.activity, item.filePath);
        }
        this.activity.removeImages(this.selectedItems);
    }
}
