/*
 * Receives the result of a rename request for one picture. On success it shows a notice, copies
 * the new name onto the file captured at construction, and refreshes the title from the page's
 * current file. On error it shows a feedback dialog for unknown errors, or the message otherwise.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.utils.CommonUtils;

class RenameCallback implements FileRenameApi.RenameCallback {
    final DisplayMyPic picPage;
    final File renamedFile;

    RenameCallback(DisplayMyPic picPage, File file) {
        this.picPage = picPage;
        this.renamedFile = file;
    }

    @Override
    public void onRenamed(File file) {
        CommonUtils.showLoadingDialog(this.picPage, "图片重命名成功", 1);
        renamedFile.name = file.name;
        // The title is read from currentFile, so it shows the new name only when currentFile is
        // the same object that was renamed.
        if (picPage.currentFile != null) {
            picPage.photoNameSwitcher.setText(picPage.currentFile.name);
        }
    }

    @Override
    public void onError(Exception e) {
        String error = CommonUtils.getErrorMessage(this.picPage, e);
        if (CommonUtils.isUnknownError(error)) {
            CommonUtils.showFeedbackDialog(this.picPage, "重命名图片失败", "服务器开小差了，重命名图片失败");
        } else {
            CommonUtils.showToast(this.picPage, error);
        }
    }
}
