/*
 * Receives the result of renaming a folder: on success it shows a confirmation, copies the
 * returned name onto the item's nfolder and leaves edit mode. On failure it leaves edit mode
 * first, then chooses how to report the error.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFolderCallback implements FolderRenameApi.FolderRenameCallback {

    final CloudFileFragment fragment;
    final FolderOrFile file;

    RenameFolderCallback(CloudFileFragment fragment, FolderOrFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onRenamed(Folder renamed) {
        String message = "文件夹重命名成功";
        CommonUtils.showLoadingDialog(fragment.getActivity(), message, 1);
        file.nfolder.name = renamed.name;
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception exception) {
        fragment.exitEditMode();
        // reason 64: the entered name contains sensitive words
        if (exception != null && (exception instanceof ECloudResponseException) && ((ECloudResponseException) exception).getReason() == 64) {
            ConfirmDialog dialog = new ConfirmDialog(fragment.mContext);
            dialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
            dialog.setConfirmButton(null, new RenameErrorDismissListener(this, dialog));
            dialog.show();
        } else {
            String title = "重命名文件失败";
            String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), exception);
            // When the resolved text is an unknown error, the feedback dialog's detail is the same
            // title after a server-trouble phrase; otherwise the resolved message is shown as a
            // toast unchanged.
            if (CommonUtils.isUnknownError(errorMessage)) {
                String detail = "服务器开小差了，" + title;
                CommonUtils.showFeedbackDialog(fragment.getActivity(), title, detail);
            } else {
                CommonUtils.showToast(fragment.getActivity(), errorMessage);
            }
        }
    }
}
