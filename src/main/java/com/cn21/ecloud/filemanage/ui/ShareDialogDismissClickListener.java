/*
 * Click handler that only closes the given confirm dialog; it stores the fragment reference but
 * does not use it.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ShareDialogDismissClickListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    final ConfirmDialog dialog;
    ShareDialogDismissClickListener(ShareFileFragment fragment, ConfirmDialog dialog) {
        shareFragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // A null dialog is tolerated, and the click then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
