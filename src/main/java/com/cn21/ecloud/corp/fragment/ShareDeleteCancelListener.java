/*
 * Cancel button of the delete confirm dialog. It only dismisses the dialog, so no copy starts and
 * no event is tracked.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ShareDeleteCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final CorpShareFileFragment fragment;

    ShareDeleteCancelListener(CorpShareFileFragment corpsharefilefragment, ConfirmDialog confirmdialog) {
        fragment = corpsharefilefragment;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
