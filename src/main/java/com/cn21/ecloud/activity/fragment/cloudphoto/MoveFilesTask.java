/*
 * Background task for moving files, with a non-cancelable loading dialog shown in onPreExecute and
 * closed by whichever of the result or error callbacks runs. Both callbacks do nothing once the
 * fragment's context is gone or finishing. A non-null FileList yields a success toast, and select
 * mode is left after any result, null included.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class MoveFilesTask extends BaseAsyncTask {
    final FamilyPictureFragment fragment;

    LoadingDialog progressDialog = null;

    MoveFilesTask(FamilyPictureFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMoveResult(FileList list) {
        if (fragment.mContext != null && !fragment.mContext.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            if (list != null) {
                CommonUtils.showToast(fragment.mContext, "移动成功");
            }
            fragment.exitSelectMode();
        }
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.mContext != null && !fragment.mContext.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            // Errors the helper classes as unknown get the feedback dialog, and recognised ones
            // are shown directly as a toast. Select mode is not left on this path.
            String errorMessageObj = CommonUtils.getErrorMessage(fragment.mContext, exception);
            if (CommonUtils.isUnknownError(errorMessageObj)) {
                CommonUtils.showFeedbackDialog(fragment.mContext, "移动文件失败", "服务器开小差了，移动文件失败");
            } else {
                CommonUtils.showToast(fragment.mContext, errorMessageObj);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleMoveResult((FileList) result);
    }

    @Override
    public void onPreExecute() {
        // A new dialog is built for each run and marked non-cancelable; the cancel listener leaves
        // select mode should a cancel still reach it.
        this.progressDialog = new LoadingDialog(fragment.mContext);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(new MoveTaskCancelListener(this));
        this.progressDialog.show();
    }
}
