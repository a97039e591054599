/*
 * Receives the result of renaming one file. On success it shows a confirmation, writes the new
 * name into the item's nfile and leaves select mode. On failure it leaves select mode and reports
 * the error.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;

class FileRenameHandler implements FileRenameApi.RenameCallback {
    final HomeCloudFileFragment fragment;
    final FolderOrFile item;

    FileRenameHandler(HomeCloudFileFragment fragment, FolderOrFile item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onRenamed(File newName) {
        CommonUtils.showLoadingDialog(fragment.getActivity(), "文件重命名成功", 1);
        // Only the name field is updated, so the list keeps the same FolderOrFile object.
        item.nfile.name = newName.name;
        fragment.exitSelectMode();
    }

    @Override
    public void onError(Exception error) {
        fragment.exitSelectMode();
        // The resolved message decides the path: unknown errors open the feedback dialog, and
        // known ones show the message as a toast.
        final String errMsg = CommonUtils.getErrorMessage(fragment.getActivity(), error);
        if (CommonUtils.isUnknownError(errMsg)) {
            CommonUtils.showFeedbackDialog(fragment.getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            // reason 219 gets no toast
            if (error == null || !(error instanceof ECloudResponseException) || 219 != ((ECloudResponseException) error).getReason()) {
                CommonUtils.showToast(fragment.getActivity(), errMsg);
            }
        }
    }
}
