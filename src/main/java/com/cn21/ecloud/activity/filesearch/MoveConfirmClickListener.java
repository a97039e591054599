/*
 * Confirm-button handler for a move: it closes the dialog, converts the chosen items to a FileList
 * and asks the operator's fileOperator to move them under targetId. A new MoveFileTask handles
 * progress and outcome.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class MoveConfirmClickListener implements View.OnClickListener {
    final FileSearchOperator activity;
    final ConfirmDialog dialog;
    final List items;
    final long targetId;

    MoveConfirmClickListener(FileSearchOperator activity, ConfirmDialog dialog, List items, long targetId) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.targetId = targetId;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        FileList list = FileMenuUtils.toFileList(items);
        // MoveFileTask reads the operator and items back through this listener, so both fields
        // must stay set.
        activity.fileOperator.moveFileList(list, targetId, new MoveFileTask(this));
    }
}
