package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Background move of the confirmed files; shows a dialog that cannot be cancelled while running.
 */
class MoveFilesCallback extends BaseAsyncTask {
    final MoveConfirmClickListener moveConfirm;
    LoadingDialog loadingDialog = null;

    MoveFilesCallback(MoveConfirmClickListener moveConfirm) {
        super();
        this.moveConfirm = moveConfirm;
    }

    public void handleMoveResult(FileList fileList) {
        // Results that come after the fragment is gone or closing are dropped.
        if (moveConfirm.fragment.getActivity() == null || moveConfirm.fragment.getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null) loadingDialog.dismiss();
        if (fileList != null) {
            CommonUtils.showLoadingDialog(moveConfirm.fragment.getActivity(), "移动成功", 1);
        }
        // Unlike delete, the moved items are removed even when the result list is null.
        moveConfirm.fragment.removeDeletedItems(fileList, moveConfirm.files);
        moveConfirm.fragment.exitSelectMode();
    }

    @Override
    public void onError(Exception error) {
        if (moveConfirm.fragment.getActivity() == null || moveConfirm.fragment.getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null) loadingDialog.dismiss();
        final String errMsg = CommonUtils.getErrorMessage(moveConfirm.fragment.getActivity(), error);
        if (CommonUtils.isUnknownError(errMsg)) {
            CommonUtils.showFeedbackDialog(moveConfirm.fragment.getActivity(), "移动文件失败", "服务器开小差了，移动文件失败");
        } else {
            // Move errors other than unknown ones are always toasted; no reason code is skipped
            // here.
            CommonUtils.showToast(moveConfirm.fragment.getActivity(), errMsg);
        }
    }

    @Override
    public void onPreExecute() {
        loadingDialog = new LoadingDialog(moveConfirm.fragment.getActivity());
        loadingDialog.setMessage("正在移动...");
        // Back press cannot cancel the dialog, so the cancel listener is reached only by a
        // programmatic cancel.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new MoveFilesCancelListener(this));
        loadingDialog.show();
    }

    @Override
    public void onPostExecute(Object result) {
        handleMoveResult((FileList) result);
    }
}
