/*
 * Async task for deleting share files that shows a loading indicator while it runs and reports the
 * outcome in the share fragment. onPreExecute creates the indicator on first use and shows it.
 * onPostExecute casts the result to FileList and passes it to onDeleteSuccess, while onError
 * handles failures.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class ShareDeleteTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final List files;
    final CorpShareFileFragment fragment;

    ShareDeleteTask(CorpShareFileFragment shareFileFragment, List selectedFiles) {
        indicator = null;
        fragment = shareFileFragment;
        files = selectedFiles;
    }

    public void onDeleteSuccess(FileList filelist) {
        // Both outcome paths return at once if the fragment has no activity or it is finishing, so
        // nothing is shown on a closing screen.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (indicator != null) {
            indicator.dismiss();
        }
        // A null result skips the success notice and removeFromList, but the fragment still leaves
        // edit mode.
        if (filelist != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "\u5220\u9664\u6210\u529F", 1);
            fragment.removeFromList(filelist, files);
        }
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (indicator != null) {
            indicator.dismiss();
        }
        String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), exception);
        // Unknown errors get a feedback dialog with a fixed title and text; any other error is
        // shown as a toast of the resolved message.
        if (CommonUtils.isUnknownError(errorMessage)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "\u5220\u9664\u6587\u4EF6\u5931\u8D25", "\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\u4E86\uFF0C\u5220\u9664\u6587\u4EF6\u5931\u8D25");
        }
        else {
            CommonUtils.showToast(fragment.getActivity(), errorMessage);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteSuccess((FileList) result);
    }

    @Override
    public void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(fragment.getActivity());
            // Cancelling the indicator only exits edit mode and dismisses the dialog through
            // ShareDeleteTaskCancelListener; the task itself is not cancelled here.
            indicator.setOnCancelListener(new ShareDeleteTaskCancelListener(this));
        }
        indicator.show();
    }
}
