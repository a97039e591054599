/*
 * Click handler that closes the given confirm dialog and does nothing else.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ShareDismissClickListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    final ConfirmDialog dialog;
    ShareDismissClickListener(ShareFileFragment fragment, ConfirmDialog dialog) {
        shareFragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // There is no null check here, so the dialog passed in must be non-null.
        dialog.dismiss();
    }
}
