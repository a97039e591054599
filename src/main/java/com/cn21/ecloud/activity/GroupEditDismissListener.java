/*
 * Dismisses the sensitive-word ConfirmDialog that GroupEditTask shows after a failed edit; it
 * keeps the task reference but acts only on the dialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class GroupEditDismissListener implements View.OnClickListener {

    final GroupEditTask editTask;
    final ConfirmDialog dialog;

    GroupEditDismissListener(GroupEditTask editTask, ConfirmDialog dialog) {
        this.editTask = editTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
