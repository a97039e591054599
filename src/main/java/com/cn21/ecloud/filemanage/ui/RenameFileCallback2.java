/*
 * Handles the result of renaming a group file. On success it shows a message, copies the new name
 * onto the item and onto the matching entry in topItems, then leaves selection mode. On error it
 * leaves selection mode first and then shows either a feedback dialog or a toast.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFileCallback2 implements FileRenameApi.RenameCallback {
    final GroupFileFragment fragment;
    final FolderOrFile item;

    RenameFileCallback2(GroupFileFragment fragment, FolderOrFile folderOrFile) {
        this.fragment = fragment;
        this.item = folderOrFile;
    }

    @Override
    public void onRenamed(File nfile) {
        // The message is built before the assignment below, so it shows the old name.
        CommonUtils.showLoadingDialog(this.fragment.getActivity(), this.item.nfile.name + "文件重命名成功", 1);
        this.item.nfile.name = nfile.name;
        // topItems may be null; when it holds an entry equal to item, that entry is renamed too,
        // in case it is a different object.
        if (this.fragment.topItems != null && this.fragment.topItems.contains(this.item)) {
            this.fragment.topItems.get(this.fragment.topItems.indexOf(this.item)).nfile.name = nfile.name;
        }
        this.fragment.exitSelectMode();
    }

    @Override
    public void onError(Exception e) {
        this.fragment.exitSelectMode();
        String message = CommonUtils.getErrorMessage(this.fragment.getActivity(), e);
        // Unknown errors open a feedback dialog, and recognised ones show their message as a
        // toast.
        if (CommonUtils.isUnknownError(message)) {
            CommonUtils.showFeedbackDialog(this.fragment.getActivity(), "重命名文件失败", "服务器开小差了，签名文件失败");
        } else {
            CommonUtils.showToast(this.fragment.getActivity(), message);
        }
    }
}
