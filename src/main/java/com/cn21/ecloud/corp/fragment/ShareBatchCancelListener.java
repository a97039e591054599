/*
 * Cancel button of the batch confirm dialog. It only dismisses the dialog and never calls into the
 * share fragment.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ShareBatchCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final CorpShareFileFragment fragment;

    ShareBatchCancelListener(CorpShareFileFragment corpsharefilefragment, ConfirmDialog confirmdialog) {
        fragment = corpsharefilefragment;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
