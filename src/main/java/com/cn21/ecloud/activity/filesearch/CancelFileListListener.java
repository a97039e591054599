/*
 * Cancel handler that dismisses the dialog and then reports a file-list result to the operator's
 * listener, with true as the flag and null for both the list and the items.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

import com.cn21.ecloud.analysis.bean.FileList;

import java.util.List;

class CancelFileListListener implements DialogInterface.OnCancelListener {
    final FileSearchOperator activity;

    CancelFileListListener(FileSearchOperator operator) {
        this.activity = operator;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        activity.operateListener.onFileListResult(true, (FileList)null, (List)null);
    }
}
