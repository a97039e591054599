/*
 * Receives the result of renaming a file: on success it shows a confirmation, copies the server's
 * name onto the displayed item's nfile and leaves edit mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFileCallback implements FileRenameApi.RenameCallback {

    final CloudFileFragment fragment;
    final FolderOrFile file;

    RenameFileCallback(CloudFileFragment fragment, FolderOrFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onRenamed(File renamed) {
        String message = "文件重命名成功";
        CommonUtils.showLoadingDialog(fragment.getActivity(), message, 1);
        file.nfile.name = renamed.name;
        fragment.exitEditMode();
    }

    @Override
    public void onError(Exception exception) {
        // Edit mode is exited before the error is reported. An error text that resolves to an
        // unknown error opens a feedback dialog with a server-trouble note before the title; any
        // other text is shown as a toast.
        fragment.exitEditMode();
        String title = "重命名文件失败";
        String errorMessage = CommonUtils.getErrorMessage(fragment.getActivity(), exception);
        if (CommonUtils.isUnknownError(errorMessage)) {
            String detail = "服务器开小差了，" + title;
            CommonUtils.showFeedbackDialog(fragment.getActivity(), title, detail);
        } else {
            CommonUtils.showToast(fragment.getActivity(), errorMessage);
        }
    }
}
