package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

/**
 * On cancel, leaves select mode and closes the move dialog.
 */
class MoveFilesCancelListener implements DialogInterface.OnCancelListener {
    final MoveFilesCallback task;

    MoveFilesCancelListener(MoveFilesCallback task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.moveConfirm.fragment.exitSelectMode();
        dialog.dismiss();
    }
}
