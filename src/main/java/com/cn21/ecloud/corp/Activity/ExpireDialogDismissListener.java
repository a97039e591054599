/*
 * Confirm-button handler that CorpListActivity.showExpireDialog attaches; a click dismisses that
 * dialog and calls nothing on the activity.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ExpireDialogDismissListener implements View.OnClickListener {
    final CorpListActivity activity;
    final ConfirmDialog dialog;

    ExpireDialogDismissListener(CorpListActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
