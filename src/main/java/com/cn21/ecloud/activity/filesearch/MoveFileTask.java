/*
 * Drives the UI around a file move started by MoveConfirmClickListener. Before the work it shows a
 * non-cancelable progress dialog. On completion it dismisses the dialog, shows success or an
 * error, and reports the result with a second code that depends on whether the operator is in
 * private space. All state it touches comes from the parent listener's operator and item list.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class MoveFileTask extends BaseAsyncTask {
    final MoveConfirmClickListener parent;
    /**
     * Null until onPreExecute runs, hence the null checks before each dismiss.
     */
    LoadingDialog progressDialog = null;

    MoveFileTask(MoveConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(parent.activity.mContext);
        progressDialog.setMessage("正在移动...");
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new MoveCancelListener(this));
        progressDialog.show();
    }

    public void onMoved(FileList result) {
        // Stops before touching any dialog if the screen is gone or finishing.
        if (parent.activity.mContext == null || parent.activity.mContext.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) { //移动文件成功
            CommonUtils.showLoadingDialog(parent.activity.mContext, "移动成功", 1);
            // The second argument is 4 in private space and 1 otherwise, on both success and
            // failure.
            if (parent.activity.isPrivateSpace) {
                parent.activity.reportMoveResult(1, 4);
            } else {
                parent.activity.reportMoveResult(1, 1);
            }
        } else { //移动文件失败
            if (parent.activity.isPrivateSpace) {
                parent.activity.reportMoveResult(0, 4);
            } else {
                parent.activity.reportMoveResult(0, 1);
            }
        }

        // These run after both a null and a non-null result, but not from onError, where neither
        // the event nor the listener call happens.
        parent.activity.postOperateEvent(parent.items, 4);
        parent.activity.operateListener.onFileListEncrypted(false, result, parent.items);
    }

    @Override
    public void onError(Exception e) {
        if (parent.activity.mContext == null || parent.activity.mContext.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String message = CommonUtils.getErrorMessage(parent.activity.mContext, e);
        // Unknown errors get a feedback dialog; known ones get a toast with the message.
        if(CommonUtils.isUnknownError(message)){
            CommonUtils.showFeedbackDialog(parent.activity.mContext, "移动文件失败", "服务器开小差了，移动文件失败");
        } else {
            CommonUtils.showToast(parent.activity.mContext, message);
        }
        if (parent.activity.isPrivateSpace) {
            parent.activity.reportMoveResult(0, 4);
        } else {
            parent.activity.reportMoveResult(0, 1);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onMoved((FileList)result);
    }
}
