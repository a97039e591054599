/*
 * Task callback for a delete request started from the search screen. onPreExecute shows a
 * cancelable loading dialog, onPostExecute hands the result to onDeleteResult, and onError reports
 * the failure. Every result path first checks that the activity is not finishing, then dismisses
 * the dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseTaskCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFileTask extends BaseTaskCallback {
    /**
     * Created on the first onPreExecute and reused after that; it stays null until then, which is
     * why each dismiss is guarded.
     */
    LoadingDialog indicator;
    /**
     * The items the user asked to delete, passed to the activity together with the server's list
     * so it can remove them.
     */
    final List deleteList;
    final FileSearchActivity fileSearchActivity;

    DeleteFileTask(FileSearchActivity activity, List list) {
        this.indicator = null;
        this.fileSearchActivity = activity;
        this.deleteList = list;
    }

    /**
     * A null list is treated as no result: the success message and the list update are skipped,
     * but the selection is still reset.
     */
    public void onDeleteResult(FileList list) {
        if (!this.fileSearchActivity.isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }

            if (list != null) {
                CommonUtils.showLoadingDialog(this.fileSearchActivity, "删除成功", 1);
                this.fileSearchActivity.removeDeletedFiles(list, this.deleteList);
            }

            // Runs on both the success and the null branch, so the screen always leaves selection
            // mode after a result.
            this.fileSearchActivity.resetSelection();
        }

    }

    @Override
    public void onError(Exception exception) {
        if (!this.fileSearchActivity.isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }

            String errMsg = CommonUtils.getErrorMessage(this.fileSearchActivity, exception);
            // Unknown errors get a feedback dialog with a fixed message; known ones are shown as a
            // toast with the resolved text. Neither branch resets the selection.
            if (CommonUtils.isUnknownError(errMsg)) {
                errMsg = "服务器开小差了，删除文件失败";
                CommonUtils.showFeedbackDialog(this.fileSearchActivity, "删除文件失败", errMsg);
            } else {
                CommonUtils.showToast(this.fileSearchActivity, errMsg);
            }
        }

    }

    @Override
    public void onPostExecute(Object result) {
        // The raw task result must be a FileList or null, otherwise this cast throws.
        this.onDeleteResult((FileList)result);
    }

    @Override
    public void onPreExecute() {
        // The cancel listener is attached only once, when the dialog is created, so repeated runs
        // reuse the same DeleteCancelListener.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.fileSearchActivity);
            DialogInterface.OnCancelListener listener = new DeleteCancelListener(this);
            this.indicator.setOnCancelListener(listener);
        }

        this.indicator.show();
    }
}
