/*
 * Handles the result of encrypting the selected items. A FileList result shows a success count,
 * sends the move report, drops the affected items from the activity's list and clears the
 * selection. A null result or an exception shows an error instead. The caller creates and shows
 * the loading dialog, so onPreExecute does nothing and each result path only dismisses it.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class EncryptTask extends BaseAsyncTask {
    final FileSearchActivity activity;
    final LoadingDialog progressDialog;
    final List selectedItems;

    EncryptTask(FileSearchActivity activity, LoadingDialog progressDialog, List selectedItems) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onPreExecute() {}

    public void onEncrypted(FileList result) {
        // Skips all UI work once the activity is gone or finishing, which also leaves the loading
        // dialog as it is.
        if (activity.mContext == null || activity.mContext.isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        if (result != null) {
            // The count adds files and folders, e.g. 3 files and 2 folders give 5.
            CommonUtils.showLoadingDialog(activity.mContext, "成功加密" + (result.fileList.size() + result.folderList.size()) + "个文件，可至私密空间查看", 1);
            activity.reportMove(1, 2);
            activity.removeDeletedFiles(result, selectedItems);
            activity.resetSelection();
        } else {
            CommonUtils.showLoadingDialog(activity.mContext, activity.getString(R.string.network_exception), 0);
            activity.reportMove(0, 2);
        }
    }

    @Override
    public void onError(final Exception e) {
        if (activity.mContext == null || activity.mContext.isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        CommonUtils.showErrorToast(activity.mContext, e, "加密");
        activity.reportMove(0, 2);
    }

    @Override
    public void onPostExecute(Object result) {
        onEncrypted((FileList)result);
    }
}
