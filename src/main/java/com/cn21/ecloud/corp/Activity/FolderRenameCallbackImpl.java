/*
 * Callback for a folder rename request. On success it confirms, writes the server-returned name
 * into the target's nfolder and refreshes the activity's list. Errors become a feedback dialog
 * when unknown and a toast otherwise.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class FolderRenameCallbackImpl implements FolderRenameApi.FolderRenameCallback {
    final CorpFileSearchActivity activity;
    final FolderOrFile target;

    FolderRenameCallbackImpl(CorpFileSearchActivity activity, FolderOrFile target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onRenamed(Folder result) {
        CommonUtils.showLoadingDialog(activity, "文件夹重命名成功", 1);
        // nfolder must be non-null, so this callback is only for folder targets, and the new name
        // comes from the server result.
        target.nfolder.name = result.name;
        activity.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception ex) {
        String errMsg = CommonUtils.getErrorMessage(activity, ex);
        if (CommonUtils.isUnknownError(errMsg)) {
            CommonUtils.showFeedbackDialog(activity, "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(activity, errMsg);
        }
    }
}
