/*
 * Folder counterpart of RenameFileCallback: success updates nfolder.name, informs the operate
 * listener and posts a search event, and failure informs the listener with a null name before
 * showing the error. An ECloudResponseException with reason 0x00000040 gets a modal dialog with
 * its own text and OK button. Any other error goes to the toast or feedback-dialog path.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFolderCallback implements FolderRenameApi.FolderRenameCallback {
    final FileSearchOperator activity;
    final FolderOrFile item;

    RenameFolderCallback(FileSearchOperator activity, FolderOrFile item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onRenamed(Folder newFolder) {
        CommonUtils.showLoadingDialog(activity.mContext, "文件夹重命名成功", 1);
        item.nfolder.name = newFolder.name;
        activity.operateListener.onOperationDone(item, newFolder.name);
        activity.postSearchEvent(item, 3, newFolder.name);
    }

    @Override
    public void onError(Exception result) {
        // Runs before any error UI, including the early return below.
        activity.operateListener.onOperationDone(item, null);
        if (result != null && (result instanceof ECloudResponseException)) {
            int reason = ((ECloudResponseException) result).getReason();
            if(reason == 0x00000040) {
                ConfirmDialog dialog = new ConfirmDialog(activity.mContext);
                dialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
                dialog.setConfirmButton(null, new RenameDialogDismissListener(this, dialog));
                dialog.show();
                // Returning here skips the generic message, so this reason shows only the dialog.
                return;
            }
        }

        String message = CommonUtils.getErrorMessage(activity.mContext, result);
        // Unknown errors get a feedback dialog; others get a toast with the message.
        if(CommonUtils.isUnknownError(message)){
            CommonUtils.showFeedbackDialog(activity.mContext, "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(activity.mContext, message);
        }
    }
}
