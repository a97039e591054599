/*
 * Cancel handler that dismisses the dialog and then reports a group-space result to the operator's
 * listener, with false as the flag and null for both the group space and the folder.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

class CancelSearchListener implements DialogInterface.OnCancelListener {
    final FileSearchOperator activity;

    CancelSearchListener(FileSearchOperator operator) {
        this.activity = operator;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        activity.operateListener.onGroupSpaceResult(false, (GroupSpaceV2)null,(Folder) null);
    }
}
