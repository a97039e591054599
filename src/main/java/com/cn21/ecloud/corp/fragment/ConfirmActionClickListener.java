/*
 * Confirm-button handler that passes the captured file list to fragment.saveToPersonalCloud and
 * then dismisses the dialog.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ConfirmActionClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;
    final List files;
    final ConfirmDialog dialog;

    ConfirmActionClickListener(CorpCompanyFileFragment fragment, List files, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.files = files;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View paramView) {
        // The list captured at construction is passed as is, so it holds the files chosen when the
        // dialog was built.
        fragment.saveToPersonalCloud(files);
        dialog.dismiss();
    }
}
