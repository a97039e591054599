/*
 * Task callback for decrypting selected items: onPreExecute creates and shows a non-cancelable
 * loading dialog, and the result or error path closes it, shows a status toast and reports the
 * outcome to the operator. progressDialog is assigned only in onPreExecute, so the other callbacks
 * rely on it having run first.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.TaskCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DecryptTaskCallback extends TaskCallback {
    final FileSearchOperator activity;
    final  List items;
    LoadingDialog progressDialog;

    DecryptTaskCallback(FileSearchOperator operator, List selectedItems) {
        super();
        this.activity = operator;
        this.items = selectedItems;
    }

    public void onDecryptSuccess(FileList fileList) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            // A null list is treated as an interrupted operation: failure is reported, but the
            // listener is not called.
            if (fileList != null) {
                // The count adds files and folders, e.g. 3 files and 1 folder show 4.
                CommonUtils.showStatusToast(this.activity.mContext, "成功解密" + (fileList.fileList.size() + fileList.folderList.size()) + "个文件", 1);
                // Every path here passes 3 as the second argument, with 1 for success and 0 for
                // failure.
                this.activity.reportMoveResult(1, 3);
                activity.operateListener.onFileListMoved(true, fileList, this.items);
            } else {
                CommonUtils.showStatusToast(this.activity.mContext, "网络错误，操作中断", 0);
                this.activity.reportMoveResult(0, 3);
            }
        }
    }

    @Override
    public void onError(Exception exception) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            CommonUtils.showErrorToast(this.activity.mContext, exception, "解密");
            this.activity.reportMoveResult(0, 3);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        this.onDecryptSuccess((FileList)result);
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity.mContext);
        this.progressDialog.setMessage("正在取消加密...");
        this.progressDialog.setCancelable(false);
        // If the dialog is cancelled, the listener still gets a moved result, with null data.
        this.progressDialog.setOnCancelListener(new CancelDecryptListener(this));
        this.progressDialog.show();
    }
}
