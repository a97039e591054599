/*
 * A click only dismisses the confirm dialog this listener was built with; nothing is downloaded
 * and the activity is left as it is.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CorpFileSearchDialogDismissListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final ConfirmDialog dialog;

    CorpFileSearchDialogDismissListener(CorpFileSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
