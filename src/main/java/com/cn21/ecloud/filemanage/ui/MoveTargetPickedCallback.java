/*
 * Checks the folder picked as a move destination and, if every check passes, opens the move
 * confirmation for the files. A null pick is ignored.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MoveTargetPickedCallback implements PathPicker.PathPickerCallback {
    final HomeCloudFileFragment fragment;
    final List movingIds;
    final List files;

    MoveTargetPickedCallback(HomeCloudFileFragment fragment, List movingIds, List files) {
        this.fragment = fragment;
        this.movingIds = movingIds;
        this.files = files;
    }

    @Override
    public void onResult(Object selectedFolder) {
        boolean proceed = true;
        Folder targetFolder = (Folder) selectedFolder;
        if (targetFolder == null) return;
        long targetFolderId = targetFolder.id;
        // Moving into the folder already shown is refused. Otherwise the target must not equal any
        // id in movingIds; for example, picking folder 42 while folder 42 is being moved is
        // refused.
        if (fragment.currentFolderId() == targetFolderId) {
            proceed = false;
            CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件所在目录", -1);
        } else {
            for (int i = 0; i < movingIds.size(); i++) {
                long id = ((Long) movingIds.get(i)).longValue();
                if (targetFolderId == id) {
                    proceed = false;
                    CommonUtils.showLoadingDialog(fragment.getActivity(), "不能移动到文件目录或者子目录", -1);
                }
            }
        }
        // A failed check only shows a message, so showMoveConfirm runs only when every check
        // passed.
        if (proceed) {
            fragment.showMoveConfirm(files, targetFolderId);
        }
    }
}
