/*
 * Task callback for creating a group from a folder: on success it closes the supplied loading
 * dialog and hands the new group space and the source folder to the operator's listener, and on
 * failure it closes the dialog and shows feedback chosen by the error kind. Every path first
 * checks that the activity is not finishing, so nothing touches a closing screen. onPreExecute
 * does nothing, because the loading dialog arrives already created.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.common.base.TaskCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class CreateFolderGroupCallback extends TaskCallback {
    final FileSearchOperator activity;
    final LoadingDialog progressDialog;
    final Folder folder;

    CreateFolderGroupCallback(FileSearchOperator operator, LoadingDialog loadingDialog, Folder targetFolder) {
        super();
        this.activity = operator;
        this.progressDialog = loadingDialog;
        this.folder = targetFolder;
    }

    /**
     * Reached from onPostExecute; the listener gets false with the real group space and the
     * folder, unlike the cancel handler, which passes null for both.
     */
    public void onGroupCreated(GroupSpaceV2 groupSpace) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            activity.operateListener.onGroupSpaceResult(false, groupSpace, this.folder);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (!this.activity.mContext.isFinishing()) {
            this.progressDialog.dismiss();
            // Server response errors are split by reason code; other exceptions raise a toast only
            // when they are network errors, and any other failure shows nothing.
            if (exception != null && exception instanceof ECloudResponseException) {
                // reason 64: the entered text contains sensitive words
                if (((ECloudResponseException)exception).getReason() == 64) {
                    ConfirmDialog confirmDialog;
                    (confirmDialog = new ConfirmDialog(activity.mContext)).setIconResAndTitle(R.drawable.dialog_fail_icon,
                            "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
                    // The confirm button only dismisses this dialog; no retry is started.
                    confirmDialog.setConfirmButton(null, new DismissCreateFolderClickListener(this, confirmDialog));
                    confirmDialog.show();
                } else {
                    CommonUtils.showErrorToast(this.activity.mContext, exception, "createFolderGroup");
                }
            } else if (exception != null && NetworkUtils.isNetworkException(exception)) {
                CommonUtils.showToast(this.activity.mContext, this.activity.mContext.getString(R.string.network_exception));
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast expects a GroupSpaceV2 or null; a null result reaches the listener unchanged.
        this.onGroupCreated((GroupSpaceV2)result);
    }

    @Override
    public void onPreExecute() {
    }
}
