/*
 * Plain click handler for the star file screen that dismisses the given confirm dialog. It is not
 * debounced, so each repeated tap calls dismiss again.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDialogDismissListener implements View.OnClickListener {

	final ConfirmDialog dialog;
    final StarFileFragment starFragment;
    
    ConfirmDialogDismissListener(StarFileFragment paramStarFileFragment, ConfirmDialog paramConfirmDialog) {
        this.starFragment = paramStarFileFragment;
        this.dialog = paramConfirmDialog;
    }

    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
