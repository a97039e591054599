/*
 * Click handler that only dismisses the captured confirm dialog; the stored fragment reference is
 * not used by onClick.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;
    final ConfirmDialog dialog;

    DismissDialogClickListener(CorpCompanyFileFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
