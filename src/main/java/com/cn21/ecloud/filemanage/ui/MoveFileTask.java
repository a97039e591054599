/*
 * Runs a file move started from a ConfirmFileOperationClickListener. onPreExecute shows a
 * non-cancelable loading dialog. onPostExecute hands the result to onMoveFinished, while a failure
 * arrives in onError. Both paths close the dialog and report a result code to the fragment, and
 * both return immediately if the activity is null or finishing.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

class MoveFileTask extends BaseAsyncTask {

    final ConfirmFileOperationClickListener clickListener;
    /**
     * Stays null until onPreExecute creates it, which is why both callbacks check it before
     * dismissing.
     */
    LoadingDialog progressDialog;

    /**
     * A non-null list counts as success and null as failure, and the second reportMoveResult
     * argument depends only on isOpen. For example, a success while isOpen is true reports (1, 4),
     * and a failure while isOpen is false reports (0, 1).
     */
    public void onMoveFinished(FileList filelist) {
        if(clickListener.fragment.getActivity() == null || clickListener.fragment.getActivity().isFinishing())
        {
            return;
        }
        if(progressDialog != null)
            progressDialog.dismiss();
        if(filelist != null)
        {
            CommonUtils.showLoadingDialog(clickListener.fragment.getActivity(), "\u79FB\u52A8\u6210\u529F", 1);
            if(clickListener.fragment.isOpen)
                clickListener.fragment.reportMoveResult(1, 4);
            else
                clickListener.fragment.reportMoveResult(1, 1);
        } else
        if(clickListener.fragment.isOpen)
            clickListener.fragment.reportMoveResult(0, 4);
        else
            clickListener.fragment.reportMoveResult(0, 1);
        // Runs after reporting on both the success and the null branch, and the fragment then
        // leaves edit mode.
        clickListener.fragment.removeItems(filelist, clickListener.files);
        clickListener.fragment.exitEditMode();
    }

    @Override
    public void onError(Exception exception) {
        if(clickListener.fragment.getActivity() == null || clickListener.fragment.getActivity().isFinishing())
            return;
        if(progressDialog != null)
            progressDialog.dismiss();
        // If CommonUtils classifies the message as an unknown error, a feedback dialog is shown;
        // otherwise the message itself appears as a toast.
        String errorMsg = CommonUtils.getErrorMessage(clickListener.fragment.getActivity(), exception);
        if(CommonUtils.isUnknownError(errorMsg))
            CommonUtils.showFeedbackDialog(clickListener.fragment.getActivity(), "\u79FB\u52A8\u6587\u4EF6\u5931\u8D25", "\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\u4E86\uFF0C\u79FB\u52A8\u6587\u4EF6\u5931\u8D25");
        else
            CommonUtils.showToast(clickListener.fragment.getActivity(), errorMsg);
        // Failure is reported the same way as a null result. Unlike onMoveFinished, this path
        // removes no items and stays in edit mode.
        if(clickListener.fragment.isOpen)
            clickListener.fragment.reportMoveResult(0, 4);
        else
            clickListener.fragment.reportMoveResult(0, 1);
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast expects the background work to produce a FileList or null.
        onMoveFinished((FileList)result);
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(clickListener.fragment.getActivity());
        progressDialog.setMessage("\u6B63\u5728\u79FB\u52A8...");
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new MoveCancelListener(this));
        progressDialog.show();
    }

    MoveFileTask(ConfirmFileOperationClickListener listener) {
        super();
        clickListener = listener;
        progressDialog = null;
    }
}
