/*
 * Cancel button of the download confirm dialog. It only dismisses the dialog, so no transfer
 * starts, no network prompt appears and no event is tracked.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ShareDownloadCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final CorpShareFileFragment fragment;

    ShareDownloadCancelListener(CorpShareFileFragment corpsharefilefragment, ConfirmDialog confirmdialog) {
        fragment = corpsharefilefragment;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
