package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * Uses the same destination checks as MoveFolderPickListener, then moves the files out of the
 * private space into the picked folder.
 */
class DecryptFolderPickListener implements PathPicker.PathPickerCallback {

    final CloudFileFragment fragment;
    final List folderIds;
    final List files;

    DecryptFolderPickListener(CloudFileFragment fragment, List folderIds, List files) {
        this.fragment = fragment;
        this.folderIds = folderIds;
        this.files = files;
    }

    @Override
    public void onResult(Object picked) {
        Folder target = (Folder) picked;
        if (target != null) {
            boolean allowed = false;
            // Moving into the current folder is refused.
            if (fragment.getFolderId() == target.id) {
                CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件所在目录", -1);
            } else {
                allowed = true;
                int index = 0;
                while (index < folderIds.size()) {
                    long folderId = ((Long) folderIds.get(index)).longValue();
                    // Only a direct match against a selected folder id is refused, not its
                    // subfolders.
                    if (target.id == folderId) {
                        CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件目录或者子目录", -1);
                        allowed = false;
                    }
                    index++;
                }
            }
            if (allowed) {
                fragment.decryptFilesTo(files, target.id);
            }
        }
    }
}
