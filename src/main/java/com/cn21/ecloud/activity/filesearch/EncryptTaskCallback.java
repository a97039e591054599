/*
 * Task callback for encrypting selected items. It follows the decrypt callback, but the loading
 * dialog is passed in and onPreExecute is empty. On success it closes the dialog, toasts the file
 * count, reports success with 2 as the second argument, posts an operate event and passes the list
 * to the listener. A null result or an error reports failure with 2 as well.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.TaskCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class EncryptTaskCallback extends TaskCallback {
    final FileSearchOperator activity;
    final LoadingDialog progressDialog;
    final List items;

    EncryptTaskCallback(FileSearchOperator operator, LoadingDialog loadingDialog, List selectedItems) {
        super();
        this.activity = operator;
        this.progressDialog = loadingDialog;
        this.items = selectedItems;
    }

    public void onEncryptSuccess(FileList fileList) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            // A null list shows the network-error toast and reports failure, and the listener is
            // not told.
            if (fileList != null) {
                CommonUtils.showStatusToast(this.activity.mContext, "成功加密" + (fileList.fileList.size() + fileList.folderList.size()) + "个文件，可至私密空间查看", 1);
                this.activity.reportMoveResult(1, 2);
                // The selected items, not the returned list, go into the event, and it is posted
                // before the listener call.
                this.activity.postOperateEvent(this.items, 1);
                activity.operateListener.onFileListResult(false, fileList, this.items);
            } else {
                CommonUtils.showStatusToast(this.activity.mContext, this.activity.mContext.getString(R.string.network_exception), 0);
                this.activity.reportMoveResult(0, 2);
            }
        }
    }

    @Override
    public void onError(Exception exception) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            CommonUtils.showErrorToast(this.activity.mContext, exception, "加密");
            this.activity.reportMoveResult(0, 2);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        this.onEncryptSuccess((FileList)result);
    }

    @Override
    public void onPreExecute() {
    }
}
