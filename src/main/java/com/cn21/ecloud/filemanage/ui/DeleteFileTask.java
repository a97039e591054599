/*
 * Deletes the selected files for the picture fragment as a background task. A loading dialog is
 * shown in onPreExecute, and the outcome is reported in onPostExecute or onError. Each callback
 * first returns early if the activity is gone or finishing, so nothing is shown on a dead window.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFileTask extends BaseAsyncTask {
    final PicFileFragment picFragment;
    /**
     * Files chosen for deletion, passed back to removeDeletedFiles on success.
     */
    final List selectedFiles;
    /**
     * Delete loading indicator.
     */
    LoadingDialog indicator = null;

    DeleteFileTask(PicFileFragment fragment, List files) {
        picFragment = fragment;
        selectedFiles = files;
    }

    public void onDeleteSucceeded(FileList accessFileList) {
        if (picFragment.getActivity() == null || picFragment.getActivity().isFinishing()) {
            return;
        }
        if (this.indicator != null) {
            this.indicator.dismiss();
        }
        // A null result skips the success message and list update but still exits edit mode.
        if (accessFileList != null) {
            CommonUtils.showLoadingDialog(picFragment.getActivity(), "删除成功", 1);
            picFragment.removeDeletedFiles(accessFileList, selectedFiles);
        }
        picFragment.exitEditMode();
    }

    @Override
    public void onError(Exception e) {
        if (picFragment.getActivity() == null || picFragment.getActivity().isFinishing()) {
            return;
        }
        if (this.indicator != null) {
            this.indicator.dismiss();
        }

        // Server response errors get the feedback dialog; any other error, including null, goes to
        // the fragment's showError.
        if (e != null && e instanceof ECloudResponseException) {
            CommonUtils.showFeedbackDialog(picFragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        } else {
            picFragment.showError(e, "删除");
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteSucceeded((FileList) result);
    }

    @Override
    public void onPreExecute() {
        // The dialog and its cancel listener are created once and reused if onPreExecute runs
        // again.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(picFragment.getActivity());
            this.indicator.setOnCancelListener(new DeleteCancelListener(this));
        }
        this.indicator.show();
    }
}
