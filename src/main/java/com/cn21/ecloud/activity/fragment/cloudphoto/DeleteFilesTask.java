/*
 * Deletes the given photos in the background: onPreExecute shows a cancelable loading dialog, and
 * the outcome comes back through onPostExecute or onError. Success syncs the result into the
 * fragment, reports the file count as deleted and leaves edit mode; failure shows an error and
 * reports the count as failed.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFilesTask extends BaseAsyncTask {
    final PersonalPhotoFragment personalFragment;
    final List fileList;
    /**
     * Created on the first onPreExecute and reused afterwards; null until then, which the dismiss
     * calls guard against.
     */
    LoadingDialog indicator = null;

    DeleteFilesTask(PersonalPhotoFragment fragment, List list) {
        super();
        this.personalFragment = fragment;
        this.fileList = list;
    }

    public void handleDeleteResult(FileList fileList) {
        // With no activity or a finishing one, nothing here runs, not even closing the dialog.
        if (this.personalFragment.getActivity() != null && !this.personalFragment.getActivity().isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            // A null result skips the message, sync and report, but edit mode is still exited
            // below.
            if (fileList != null) {
                CommonUtils.showLoadingDialog(this.personalFragment.getActivity(), "删除成功", 1);
                // The FileList parameter shadows the field: the parameter is the result,
                // this.fileList the files sent for deletion.
                this.personalFragment.syncDeletedFiles(fileList, this.fileList);
                this.personalFragment.reportDeleteResult(this.fileList.size(), true);
            }
            this.personalFragment.exitEditMode();
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.personalFragment.getActivity() != null && !this.personalFragment.getActivity().isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            // Only ECloudResponseException gets the server-failure feedback dialog; a null
            // exception or any other type goes to the generic error toast tagged delete.
            if (e == null || !(e instanceof ECloudResponseException)) {
                CommonUtils.showErrorToast(this.personalFragment.getActivity(), e, "delete");
            } else {
                CommonUtils.showFeedbackDialog(this.personalFragment.getActivity(), "删除文件失败",
                        "服务器开小差了，删除文件失败");
            }
            this.personalFragment.reportDeleteResult(this.fileList.size(), false);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleDeleteResult((FileList) result);
    }

    @Override
    public void onPreExecute() {
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.personalFragment.getActivity());
            this.indicator.setOnCancelListener(new DeleteCancelListener(this));
        }
        this.indicator.show();
    }
}
