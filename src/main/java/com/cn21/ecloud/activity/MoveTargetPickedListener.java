/*
 * Handles the folder picked in the path picker. A null result is ignored. Picking the folder that
 * already holds the current file shows a notice, and any other folder starts saving the current
 * file there.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

class MoveTargetPickedListener implements PathPicker.PathPickerCallback {
    final DisplayMyPic picPage;

    MoveTargetPickedListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onResult(Object target) {
        Folder targetFolder = (Folder) target;
        if (targetFolder != null) {
            if (picPage.currentFile == null || picPage.currentFile.folderId != targetFolder.id) {
                picPage.saveToFolder(picPage.currentFile, targetFolder.id);
            } else {
                CommonUtils.showLoadingDialog(picPage, "不能移动到文件所在目录", -1);
            }
        }
    }
}
