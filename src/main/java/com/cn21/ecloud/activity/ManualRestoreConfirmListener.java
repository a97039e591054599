/*
 * Confirms restoring the selected images. It dismisses the prompt, asks ManualFileHelper to
 * restore their paths from the to-delete set, and then removes them from the activity's displayed
 * images. Unlike delete, it does not touch the gallery.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualFileHelper;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class ManualRestoreConfirmListener extends DebouncedClickListener {
    final ManualImageHelperActivity activity;
    final List selectedItems;

    ManualRestoreConfirmListener(ManualImageHelperActivity manualImageHelperActivity, List list) {
        this.activity = manualImageHelperActivity;
        this.selectedItems = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.dismiss();
        ManualFileHelper.getInstance().restoreFromToDelete(this.activity.getFilePaths(this.selectedItems));
        this.activity.removeImages(this.selectedItems);
    }
}
