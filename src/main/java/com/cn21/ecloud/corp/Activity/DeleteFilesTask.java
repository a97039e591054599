/*
 * Deletes files for the search activity in the background and shows a loading dialog while the
 * work runs. onPreExecute shows the dialog. onPostExecute casts the result to FileList and passes
 * it to onDeleteResult, and onError reports failures. Both result paths close the dialog and do
 * nothing more once the activity is finishing.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFilesTask extends BaseAsyncTask {
    final CorpFileSearchActivity activity;
    final List files;
    LoadingDialog indicator = null;

    DeleteFilesTask(CorpFileSearchActivity activity, List files) {
        this.activity = activity;
        this.files = files;
    }

    /**
     * A null result only closes the dialog, so no success message is shown and no items are
     * removed.
     */
    public void onDeleteResult(FileList result) {
        if (!activity.isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            if (result != null) {
                CommonUtils.showLoadingDialog(activity, "删除成功", 1);
                // The activity gets both the server result and the file list this task was built
                // with.
                activity.removeDeletedItems(result, files);
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        if (!activity.isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            String errMsg = CommonUtils.getErrorMessage(activity, ex);
            // Unknown errors get a feedback dialog with a fixed message, and any known error
            // message is shown as a toast.
            if (CommonUtils.isUnknownError(errMsg)) {
                CommonUtils.showFeedbackDialog(activity, "删除文件失败", "服务器开小差了，删除文件失败");
            } else {
                CommonUtils.showToast(activity, errMsg);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteResult((FileList) result);
    }


    @Override
    public void onPreExecute() {
        // The dialog is built once and reused if onPreExecute runs again, and its cancel listener
        // only dismisses it.
        if (indicator == null) {
            indicator = new LoadingDialog(activity);
            indicator.setOnCancelListener(new DeleteCancelListener(this));
        }
        indicator.show();
    }
}
