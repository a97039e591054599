/*
 * Click handler built with a CorpFileSearchActivity and one ConfirmDialog; a click dismisses
 * exactly that dialog and calls nothing on the activity.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class SearchDialogDismissListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final ConfirmDialog dialog;

    SearchDialogDismissListener(CorpFileSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
