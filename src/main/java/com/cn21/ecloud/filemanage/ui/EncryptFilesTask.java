/*
 * Handles the result of encrypting the selected files. The caller creates and shows the loading
 * dialog, so onPreExecute is empty. onError and handleEncryptResult each return early when the
 * activity is gone. Otherwise they dismiss the dialog, show a message and call reportMoveResult
 * with 2 as the second argument, passing 1 first on success and 0 on failure.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class EncryptFilesTask extends BaseAsyncTask {
    final CloudFileFragment fragment;
    final LoadingDialog progressDialog;
    final List files;

    EncryptFilesTask(CloudFileFragment fragment, LoadingDialog progressDialog, List files) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.files = files;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        handleEncryptResult((FileList) result);
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        progressDialog.dismiss();
        CommonUtils.showOperationError(fragment.getActivity(), exception, "加密");
        fragment.reportMoveResult(0, 2);
    }

    public void handleEncryptResult(FileList fileList) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        progressDialog.dismiss();

        if (fileList != null) {
            // The count sums files and folders, so 2 files plus 2 folders reports 4; both lists
            // must be non-null.
            CommonUtils.showLoadingDialog(fragment.getActivity(), "成功加密" + (fileList.fileList.size() + fileList.folderList.size()) + "个文件，可至私密空间查看", 1);
            fragment.reportMoveResult(1, 2);
            fragment.removeItems(fileList, files);
            fragment.exitEditMode();
            ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).removeView(fragment.overlayView);
            fragment.overlayView = null;
        } else {
            CommonUtils.showLoadingDialog(fragment.getActivity(), fragment.getString(R.string.network_exception), 0);
            fragment.reportMoveResult(0, 2);
        }
    }
}
