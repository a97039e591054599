/*
 * Drives the UI around deleting cloud files: a cancellable loading dialog while the task runs,
 * then handling of the outcome. onPostExecute casts the result to a FileList and passes it to
 * onDeleteResult, and onError reports an exception. Both return early when the fragment's activity
 * is gone or finishing, and otherwise dismiss the indicator before anything else.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteFilesTask extends BaseAsyncTask {

    DeleteFilesTask(CloudFileFragment paramCloudFileFragment, List<FolderOrFile> filesToDelete) {
        this.cloudFragment = paramCloudFileFragment;
        this.files = filesToDelete;
    }

    public void onDeleteResult(FileList paramFileList) {
        if ((this.cloudFragment.getActivity() == null) || (this.cloudFragment.getActivity().isFinishing()))
            return;
        if (this.indicator != null)
            this.indicator.dismiss();
        // A null list shows no message and removes nothing from the list, but edit mode is still
        // left below.
        if (paramFileList != null) {
            CommonUtils.showLoadingDialog(this.cloudFragment.getActivity(), "删除成功", 1);
            this.cloudFragment.removeItems(paramFileList, this.files);
        }
        this.cloudFragment.exitEditMode();
    }

    @Override
    public void onError(Exception paramException) {
        if ((this.cloudFragment.getActivity() == null) || (this.cloudFragment.getActivity().isFinishing()))
            return;
        if (this.indicator != null)
            this.indicator.dismiss();
        String errString = CommonUtils.getErrorMessage(this.cloudFragment.getActivity(), paramException);
        // Errors judged unknown get a feedback dialog, while known ones show their message as a
        // toast. Edit mode is not left on this path.
        if (CommonUtils.isUnknownError(errString))
            CommonUtils.showFeedbackDialog(this.cloudFragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
        else
            CommonUtils.showToast(this.cloudFragment.getActivity(), errString);
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteResult((FileList) result);
    }

    @Override
    public void onPreExecute() {
        // The dialog and its cancel listener are created once; cancelling the dialog leaves edit
        // mode through DeleteCancelListener2.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.cloudFragment.getActivity());
            this.indicator.setOnCancelListener(new DeleteCancelListener2(this));
        }
        this.indicator.show();
    }

    LoadingDialog indicator;
    final CloudFileFragment cloudFragment;
    final List<FolderOrFile> files;
}
