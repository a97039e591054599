/*
 * Checks the folder chosen in the path picker before asking the fragment to move the selected
 * files there. A null result does nothing, and a refused target shows a message instead of moving.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MoveTargetFolderCallback implements PathPicker.PathPickerCallback {
    final FamilyPictureFragment fragment;
    final List selectedFiles;
    final List childIds;

    MoveTargetFolderCallback(FamilyPictureFragment fragment, List selectedFiles, List childIds) {
        this.fragment = fragment;
        this.selectedFiles = selectedFiles;
        this.childIds = childIds;
    }

    @Override
    public void onResult(Object result) {
        boolean moveTargetEnable = true;
        Folder targetFolder = (Folder) result;
        if (targetFolder != null) {
            // Only the first selection is checked here: if it is a file and its id equals the
            // target's id, the move is refused.
            if (((FolderOrFile) selectedFiles.get(0)).isFile && ((FolderOrFile) selectedFiles.get(0)).getFileId() == targetFolder.id) {
                CommonUtils.showLoadingDialog(fragment.mContext, "不能移动到文件所在目录", -1);
                moveTargetEnable = false;
            } else {
                // Otherwise each id in childIds is compared with the target; with childIds [5, 9]
                // and target 9 the move is refused.
                for (int i = 0; i < childIds.size(); i++) {
                    long childId = ((Long) childIds.get(i)).longValue();
                    if (targetFolder.id == childId) {

                        CommonUtils.showLoadingDialog(fragment.mContext, "不能移动到文件目录或者子目录", -1);
                        moveTargetEnable = false;//不能移动至选中目录和其子目录
                    }
                }
            }


            // The move runs only if no check above cleared the flag.
            if(moveTargetEnable)
                fragment.moveFiles(selectedFiles, targetFolder.id);

        }
    }
}
