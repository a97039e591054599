/*
 * Confirm-button handler that passes the captured file list to fragment.copyFiles, dismisses the
 * dialog and records a corp_deleteCompanyFile tracking event.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteConfirmClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;
    final List files;
    final ConfirmDialog dialog;

    DeleteConfirmClickListener(CorpCompanyFileFragment fragment, List files, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.files = files;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View paramView) {
        // The operation starts before the dialog closes, and the event is tracked whatever
        // copyFiles does.
        fragment.copyFiles(files);
        dialog.dismiss();
        CommonUtils.trackEvent("corp_deleteCompanyFile", null);
    }
}
