/*
 * Handles a file rename result. On success it updates the item's file name in place, gives the new
 * name to the operate listener and posts a search event. On failure it gives the listener a null
 * name and shows an error as a toast or a feedback dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFileCallback implements FileRenameApi.RenameCallback {
    final FileSearchOperator activity;
    final FolderOrFile item;

    RenameFileCallback(FileSearchOperator activity, FolderOrFile item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onRenamed(File newFile) {
        CommonUtils.showLoadingDialog(activity.mContext, "文件重命名成功", 1);
        // Set before the listener and event run so both see the new name on the item.
        item.nfile.name = newFile.name;
        activity.operateListener.onOperationDone(item, newFile.name);
        activity.postSearchEvent(item, 3, newFile.name);
    }

    @Override
    public void onError(Exception result) {
        activity.operateListener.onOperationDone(item, null);
        String message = CommonUtils.getErrorMessage(activity.mContext, result);
        if(CommonUtils.isUnknownError(message)){
            CommonUtils.showFeedbackDialog(activity.mContext, "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(activity.mContext, message);
        }
    }
}
