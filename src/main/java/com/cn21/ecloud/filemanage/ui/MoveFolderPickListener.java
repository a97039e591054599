/*
 * Checks the destination picked in the path picker before a move and, if it is allowed, asks the
 * fragment to confirm moving the files there.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MoveFolderPickListener implements PathPicker.PathPickerCallback {

    final CloudFileFragment fragment;
    /**
     * Ids compared against the target as boxed Long values; a target equal to any of them is
     * refused.
     */
    final List folderIds;
    final List files;

    MoveFolderPickListener(CloudFileFragment fragment, List folderIds, List files) {
        this.fragment = fragment;
        this.folderIds = folderIds;
        this.files = files;
    }

    @Override
    public void onResult(Object picked) {
        Folder target = (Folder) picked;
        // A null pick does nothing.
        if (target != null) {
            boolean allowed = false;
            // Moving into the folder currently shown is refused first; for example, browsing
            // folder 7 and picking 7 shows the message and skips the id list.
            if (fragment.getFolderId() == target.id) {
                CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件所在目录", -1);
            } else {
                allowed = true;
                int index = 0;
                // Any matching id clears allowed, and a later non-matching entry cannot set it
                // back.
                while (index < folderIds.size()) {
                    long folderId = ((Long) folderIds.get(index)).longValue();
                    if (target.id == folderId) {
                        CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件目录或者子目录", -1);
                        allowed = false;
                    }
                    index++;
                }
            }
            if (allowed) {
                fragment.confirmMove(files, target.id);
            }
        }
    }
}
