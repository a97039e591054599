/*
 * Callback for a file rename request. On success it shows a short confirmation, copies the name
 * from the server result into the target's nfile and asks the activity to redraw its list. On
 * failure it shows a feedback dialog for unknown errors and a toast otherwise.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class FileRenameCallbackImpl implements FileRenameApi.RenameCallback {
    final CorpFileSearchActivity activity;
    final FolderOrFile target;

    FileRenameCallbackImpl(CorpFileSearchActivity activity, FolderOrFile target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onRenamed(File result) {
        CommonUtils.showLoadingDialog(activity, "文件重命名成功", 1);
        // nfile must be non-null here, so this callback suits file targets only, and the list is
        // redrawn after the name is copied.
        target.nfile.name = result.name;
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
