/*
 * Closes the given ConfirmDialog when DebouncedClickListener forwards a click to onNoMultiClick;
 * the activity's selection and list stay as they were.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissClickListener extends DebouncedClickListener {
    final FileSearchActivity activity;
    final ConfirmDialog dialog;

    DismissClickListener(FileSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
    }
}
