/*
 * Tracks one folder rename request: it shows a cancellable loading dialog, then closes it and
 * hands the outcome to the FolderRenameApi callback. A Folder result goes to onRenamed, while a
 * null result or a call to onError goes to onError with the stored exception. Nothing is reported
 * once the activity is finishing.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

class FolderRenameTask extends BaseAsyncTask {
    LoadingDialog progressDialog;
    /**
     * Set only in onError, so a null result without an earlier error is reported with a null
     * exception.
     */
    Exception exception;

    final FolderRenameApi outer;

    FolderRenameTask(FolderRenameApi outer) {
        this.outer = outer;
    }

    public void onFolderRenamed(Folder folder) {
        if (null != outer.activity && !outer.activity.isFinishing()) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            if (null != folder) {
                if (null != outer.listener) {
                    outer.listener.onRenamed(folder);
                }
            } else {
                if (null != outer.listener) {
                    outer.listener.onError(exception);
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        exception = e;
        if (null != outer.activity && !outer.activity.isFinishing()) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            if (null != outer.listener)
                outer.listener.onError(exception);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must be a Folder or null, or this cast fails.
        onFolderRenamed((Folder) result);
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(outer.activity);
        progressDialog.setMessage("正在重命名");
        progressDialog.setOnCancelListener(new FolderRenameDialogCancelListener(this));
        progressDialog.show();
    }
}
