/*
 * Closes the download-failure prompt built by DialogUpdateCallback.onDownloadFailed, ending the
 * update attempt without a retry.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissClickListener2 implements View.OnClickListener {
    final AppUpdate.DialogUpdateCallback owner;
    final ConfirmDialog dialog;

    DismissClickListener2(AppUpdate.DialogUpdateCallback owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
