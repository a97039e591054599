/*
 * Plain, non-debounced click handler for a confirm dialog: it passes the stored selection list to
 * the activity's encryptFiles and closes the dialog. The list reference is kept as given, so
 * changes made to it before the click are seen.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final FileSearchActivity activity;
    final List selectedItems;
    final ConfirmDialog dialog;

    ConfirmDeleteClickListener(FileSearchActivity activity, List selectedItems, ConfirmDialog dialog) {
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.encryptFiles(selectedItems);
        dialog.dismiss();
    }
}
