/*
 * Removes encryption from the selected files as a background task and updates the fragment with
 * the outcome. onPreExecute builds and shows its own loading dialog. onError and
 * handleDecryptResult each return early if the activity is gone. Otherwise they dismiss the
 * dialog, show a message and call reportMoveResult with 3 as the second argument, passing 1 as the
 * first on success and 0 on failure.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DecryptFilesTask extends BaseAsyncTask {

    final CloudFileFragment fragment;
    /**
     * The items the user selected; they are passed to the fragment's removeItems together with the
     * FileList the server returns.
     */
    final List files;
    LoadingDialog progressDialog;

    DecryptFilesTask(CloudFileFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(fragment.getActivity());
        progressDialog.setMessage("正在取消加密...");
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DecryptCancelListener(this));
        progressDialog.show();
    }

    @Override
    public void onPostExecute(Object result) {
        handleDecryptResult((FileList) result);
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        CommonUtils.showOperationError(fragment.getActivity(), exception, "解密");
        fragment.reportMoveResult(0, 3);
    }

    public void handleDecryptResult(FileList fileList) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        if (fileList != null) {
            // The count adds files and folders, so 3 files and 1 folder give 4; neither list may
            // be null here.
            CommonUtils.showLoadingDialog(fragment.getActivity(), "成功解密" + (fileList.fileList.size() + fileList.folderList.size()) + "个文件", 1);
            fragment.reportMoveResult(1, 3);
            fragment.removeItems(fileList, files);
            fragment.exitEditMode();
            ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).removeView(fragment.overlayView);
            fragment.overlayView = null;
        } else {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "网络错误，操作中断", 0);
            fragment.reportMoveResult(0, 3);
        }
    }
}
