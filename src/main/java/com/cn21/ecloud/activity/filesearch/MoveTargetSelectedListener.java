/*
 * Path-picker callback that checks the chosen folder before moving the selected items. A null pick
 * does nothing, and a target equal to the clicked file's id or to any id in the given list is
 * refused with a toast. Otherwise the operator moves the items there.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MoveTargetSelectedListener implements PathPicker.PathPickerCallback {
    final FileSearchOperator activity;
    final List existingIds;
    final List items;

    MoveTargetSelectedListener(FileSearchOperator operator, List folderIds, List selectedItems) {
        this.activity = operator;
        this.existingIds = folderIds;
        this.items = selectedItems;
    }

    @Override
    public void onResult(Object picked) {
        Folder targetFolder;
        if ((targetFolder = (Folder)picked) != null) {
            boolean canMove = false;
            if (activity.clickedFile.getFileId() == targetFolder.id) {
                CommonUtils.showStatusToast(activity.mContext, "不能移动到文件所在目录", -1);
            } else {
                canMove = true;
                // the target must not be one of the moved folders or inside them
                for(int index = 0; index < this.existingIds.size(); ++index) {
                    long existingId;
                    if (targetFolder.id == (existingId = (Long)this.existingIds.get(index))) {
                        canMove = false;
                        CommonUtils.showStatusToast(activity.mContext, "不能移动到文件目录或者子目录", -1);
                    }
                }
            }

            if (canMove) {
                activity.moveFiles(this.items, targetFolder.id);
            }
        }

    }
}
