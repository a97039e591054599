package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

/**
 * Confirm button that encrypts the files, then closes the dialog.
 */
class EncryptConfirmListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final List files;
    final ConfirmDialog dialog;

    EncryptConfirmListener(CloudFileFragment fragment, List files, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.files = files;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.encryptFiles(this.files);
        dialog.dismiss();
    }
}
