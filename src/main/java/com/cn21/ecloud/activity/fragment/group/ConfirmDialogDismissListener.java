/*
 * Closes the ConfirmDialog it was built with when that dialog's button is clicked;
 * ModifySpaceSettingTask passes itself and the dialog when it shows the sensitive-word failure.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDialogDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ModifySpaceSettingTask task;
    ConfirmDialogDismissListener(ModifySpaceSettingTask task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
