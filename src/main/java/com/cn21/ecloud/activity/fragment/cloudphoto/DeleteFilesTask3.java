/*
 * Runs a file deletion as a background task for the family picture fragment, with a loading dialog
 * shown from onPreExecute until a result or error arrives. A non-null FileList counts as success:
 * the fragment drops the deleted items and the outcome is reported with the file count. The result
 * and error callbacks first check that the fragment's activity is present and not finishing before
 * touching any window.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFilesTask3 extends BaseAsyncTask {
    final FamilyPictureFragment fragment;
    final List files;

    /**
     * Created lazily in onPreExecute and reused if the task shows it again.
     */
    LoadingDialog indicator = null;

    DeleteFilesTask3(FamilyPictureFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    public void handleDeleteResult(FileList resultList) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            if (resultList != null) {
                CommonUtils.showLoadingDialog(this.fragment.getActivity(), "删除成功", 1);
                this.fragment.removeDeletedItems(resultList, this.files);
                this.fragment.reportDeleteResult(this.files.size(), true);
            }
            // Select mode is left even when the result is null, in which case no success message
            // or report is made.
            this.fragment.exitSelectMode();
        }
    }

    @Override
    public void onError(Exception exception) {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        if (this.indicator != null) {
            this.indicator.dismiss();
        }
        // Any exception that is not an ECloudResponseException, null included, gets the generic
        // error toast; an ECloud response with reason 219 shows nothing, and any other reason
        // shows the feedback dialog.
        if (exception == null || !(exception instanceof ECloudResponseException)) {
            CommonUtils.showErrorToast(this.fragment.getActivity(), exception, "delete");
        } else if (219 != ((ECloudResponseException) exception).getReason()) {
            CommonUtils.showFeedbackDialog(this.fragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        }
        // Failure is reported with the file count whichever branch ran above; unlike the success
        // path, select mode is not exited here.
        this.fragment.reportDeleteResult(this.files.size(), false);
    }

    @Override
    public void onPostExecute(Object result) {
        handleDeleteResult((FileList) result);
    }

    @Override
    public void onPreExecute() {
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.fragment.getActivity());
            this.indicator.setOnCancelListener(new DeleteTaskCancelListener(this));
        }
        this.indicator.show();
    }
}
