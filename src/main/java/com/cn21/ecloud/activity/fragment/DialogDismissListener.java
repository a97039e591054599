/*
 * Cancel-button handler for ShareSentFragment's confirm dialog. It only dismisses the dialog and
 * leaves the fragment and its share list unchanged.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    ShareSentFragment ownerFragment;
    public DialogDismissListener(ShareSentFragment f, ConfirmDialog dialog) {
        this.ownerFragment = f;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
