/*
 * Click handler that only dismisses the ConfirmDialog given to its constructor. Nothing in the
 * fragment changes, so any pending download choice or list state stays as it was.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {

    final CorpCompanyFileFragment outerFragment;
    final ConfirmDialog dialog;

    DialogDismissClickListener(CorpCompanyFileFragment fragment, ConfirmDialog dialog) {
        this.outerFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
