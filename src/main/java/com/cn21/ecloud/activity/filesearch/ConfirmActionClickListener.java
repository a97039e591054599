/*
 * Click handler for a confirm dialog's action button: once DebouncedClickListener passes a click
 * to onNoMultiClick, it hands the selection captured at construction to the activity's
 * sendToServer and then dismisses the dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class ConfirmActionClickListener extends DebouncedClickListener {
    final FileSearchActivity activity;
    final List selectedItems;
    final ConfirmDialog dialog;

    ConfirmActionClickListener(FileSearchActivity activity, List selectedItems, ConfirmDialog dialog) {
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.sendToServer(selectedItems);
        dialog.dismiss();
    }
}
