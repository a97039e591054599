package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * Background delete for the selected files of a home cloud fragment; shows a loading dialog while
 * running and updates the list on success.
 */
class DeleteFilesCallback extends BaseAsyncTask {
    final HomeCloudFileFragment fragment;
    final List files;
    LoadingDialog indicator = null;

    DeleteFilesCallback(HomeCloudFileFragment fragment, List files) {
        super();
        this.fragment = fragment;
        this.files = files;
    }

    public void handleDeleteResult(FileList fileList) {
        // The fragment may be detached or its activity closing by the time the result arrives;
        // touching dialogs then would fail, so the result is dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (indicator != null) indicator.dismiss();
        // A null list means nothing was deleted, so the list is left as is, but select mode is
        // still exited.
        if (fileList != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "删除成功", 1);
            fragment.removeDeletedItems(fileList, files);
        }
        fragment.exitSelectMode();
    }

    @Override
    public void onError(Exception error) {
        // Same detached or finishing check as the success path; the error is silently dropped
        // then.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (indicator != null) indicator.dismiss();
        String errMsg = CommonUtils.getErrorMessage(fragment.getActivity(), error);
        // Unknown errors get a feedback dialog instead of a plain toast.
        if (CommonUtils.isUnknownError(errMsg)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        } else {
            // reason 219 gets no toast
            if (error == null || !(error instanceof ECloudResponseException) || 219 != ((ECloudResponseException) error).getReason()) {
                CommonUtils.showToast(fragment.getActivity(), errMsg);
            }
        }
    }

    @Override
    public void onPreExecute() {
        // The dialog is created once per task and reused if this runs again.
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.setOnCancelListener(new DeleteFilesCancelListener(this));
        }
        indicator.show();
    }

    @Override
    public void onPostExecute(Object result) {
        handleDeleteResult((FileList) result);
    }
}
