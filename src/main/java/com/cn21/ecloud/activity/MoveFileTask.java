/*
 * Background task that keeps a loading dialog up while a file move runs, then reports the outcome
 * on the picture page. Success goes through handleMoveResult, which closes the dialog and shows a
 * toast only when a file list came back. An error closes the dialog and shows a feedback dialog
 * for unknown errors, or the error message otherwise. Both paths skip all UI work once the page is
 * null or finishing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class MoveFileTask extends BaseAsyncTask {
    final DisplayMyPic picPage;
    LoadingDialog progressDialog = null;

    MoveFileTask(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(picPage);
        // The dialog is not cancelable, so the back key cannot close it, even though a cancel
        // listener is attached below.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new MoveTaskCancelListener(this));
        progressDialog.show();
    }

    @Override
    public void onPostExecute(Object result) {
        handleMoveResult((FileList) result);
    }

    @Override
    public void onError(Exception e) {
        // The task returns early here because it cannot show dialogs or toasts on a page that is
        // gone or closing.
        if (picPage == null || picPage.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String error = CommonUtils.getErrorMessage(picPage, e);
        if (CommonUtils.isUnknownError(error)) {
            CommonUtils.showFeedbackDialog(picPage, "移动文件失败", "服务器开小差了，移动文件失败");
        } else {
            CommonUtils.showToast(picPage, error);
        }
    }

    public void handleMoveResult(FileList fileList) {
        if (picPage != null && !picPage.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (fileList != null) {
                CommonUtils.showToast(picPage, "移动成功");
            }
        }
    }
}
