package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Only closes the dialog.
 */
class DecryptDismissListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;

    DecryptDismissListener(CloudFileFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
