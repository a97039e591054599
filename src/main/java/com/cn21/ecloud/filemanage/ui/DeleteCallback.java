/*
 * Handles the lifecycle of a group-file delete task. onPreExecute shows a loading dialog,
 * onPostExecute hands the FileList result to handleDeleteResult, and onError reports the failure.
 * Both result paths do nothing when the fragment is detached or its activity is finishing, and
 * otherwise dismiss the dialog first. On success the deleted entries are dropped from both the
 * fragment's top list and its regular list before the adapter is refreshed.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteCallback extends BaseAsyncTask {
    LoadingDialog indicator;
    final GroupFileFragment fragment;

    DeleteCallback(GroupFileFragment fragment) {
        this.indicator = null;
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        // The dialog is created once per task and reused if onPreExecute runs again.
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.fragment.mContext);
            this.indicator.setMessage("正在删除文件");
        }
        this.indicator.show();
    }

    public void handleDeleteResult(FileList fileList) {
        if (this.fragment.getActivity() != null) {
            // Returning here leaves the dialog and selection mode as they are, since the activity
            // is going away.
            if (this.fragment.getActivity() != null && this.fragment.getActivity().isFinishing()) {
                return;
            }
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            if (fileList != null) {
                CommonUtils.showLoadingDialog(this.fragment.getActivity(), "删除成功", 1);
                // Deleted entries are converted to FolderOrFile so removeAll can match them,
                // through equals, against both lists.
                List<FolderOrFile> list = this.fragment.toFolderOrFileList(fileList);
                this.fragment.topItems.removeAll(list);
                this.fragment.fileItems.removeAll(list);
                // Setting -1 clears the remembered opened position, whose index may no longer
                // point at the same row after removal.
                this.fragment.listWorker.setOpenedPosition(-1);
                this.fragment.notifyDataSetChanged();
            }
            // Selection mode ends even when fileList is null; in that case the lists are left
            // unchanged.
            this.fragment.exitSelectMode();
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.fragment.getActivity() != null) {
            if (this.fragment.getActivity() != null && this.fragment.getActivity().isFinishing()) {
                return;
            }
            if (this.indicator != null) {
                this.indicator.dismiss();
            }
            String message = CommonUtils.getErrorMessage(this.fragment.getActivity(), e);
            // Unknown errors get a feedback dialog, and recognised ones are shown as a toast of
            // their message.
            if (CommonUtils.isUnknownError(message)) {
                CommonUtils.showFeedbackDialog(this.fragment.getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
            } else {
                CommonUtils.showToast(this.fragment.getActivity(), message);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleDeleteResult((FileList) result);
    }
}
