/*
 * Handles the result of renaming a group folder. On success it shows a message, writes the new
 * name onto the item's folder and onto any matching entry in topItems, then leaves selection mode.
 * On error it leaves selection mode and reports the failure through a feedback dialog or a toast.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

class RenameFolderCallback2 implements FolderRenameApi.FolderRenameCallback {
    final GroupFileFragment fragment;
    final FolderOrFile item;

    RenameFolderCallback2(GroupFileFragment fragment, FolderOrFile folderOrFile) {
        this.fragment = fragment;
        this.item = folderOrFile;
    }

    @Override
    public void onRenamed(Folder folder) {
        // The message uses nfolder.name before it is overwritten on the next line, so it carries
        // the old name.
        CommonUtils.showLoadingDialog(this.fragment.getActivity(), this.item.nfolder.name + "文件重命名成功", 1);
        this.item.nfolder.name = folder.name;
        // indexOf finds the topItems entry equal to item, which may be a separate object whose
        // name also needs updating.
        if (this.fragment.topItems != null && this.fragment.topItems.contains(this.item)) {
            this.fragment.topItems.get(this.fragment.topItems.indexOf(this.item)).nfolder.name = folder.name;
        }
        this.fragment.exitSelectMode();
    }

    @Override
    public void onError(Exception e) {
        this.fragment.exitSelectMode();
        String message = CommonUtils.getErrorMessage(this.fragment.getActivity(), e);
        // Errors classed as unknown get a feedback dialog, and any other error is toasted as is.
        if (CommonUtils.isUnknownError(message)) {
            CommonUtils.showFeedbackDialog(this.fragment.getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
        } else {
            CommonUtils.showToast(this.fragment.getActivity(), message);
        }
    }
}
