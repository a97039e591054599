/*
 * Background task for a list of company files. A reusable loading dialog is shown before the work
 * runs. On completion, the FileList result drives removal of the affected items and an exit from
 * edit mode. On error, a message is shown instead.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFileTask extends BaseAsyncTask {
    final CorpCompanyFileFragment fragment;
    final List files;
    LoadingDialog indicator = null;

    DeleteFileTask(CorpCompanyFileFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    public void onDeleteSucceeded(FileList data) {
        // Skips all UI work once the hosting activity is gone or finishing, since dialogs cannot
        // be shown on it.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (indicator != null) {
            indicator.dismiss();
        }

        // A null result gives no success message and no item removal, but edit mode is still
        // exited.
        if (data != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "删除成功", 1);
            fragment.removeDeletedItems(data, files);
        }

        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (indicator != null) {
            indicator.dismiss();
        }
        String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), e);
        // Unrecognised errors get a feedback dialog and known ones a toast with the mapped
        // message; edit mode is left unchanged on this path.
        if (CommonUtils.isUnknownError(errorMessage)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        } else {
            CommonUtils.showToast(fragment.getActivity(), errorMessage);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteSucceeded((FileList) result);
    }

    @Override
    public void onPreExecute() {
        // The dialog is created once and reused; cancelling it runs DeleteTaskCancelListener.
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.setOnCancelListener(new DeleteTaskCancelListener(this));
        }
        indicator.show();
    }
}
