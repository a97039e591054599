/*
 * When its dialog is cancelled, resets the search activity's selection and then dismisses the
 * dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final FileSearchActivity activity;

    SearchCancelListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.resetSelection();
        dialog.dismiss();
    }
}
