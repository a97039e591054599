package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

/**
 * The dialog is closed before the target folder is picked, so the picker can show its own UI without this
 * one in the way.
 */
class DecryptConfirmListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;
    final List files;

    DecryptConfirmListener(CloudFileFragment fragment, ConfirmDialog dialog, List files) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.pickDecryptTarget(files);
    }
}
