/*
 * Checks the folder chosen in the path picker as a move target. It refuses the folder whose id
 * matches the clicked file and any folder whose id is in excludedIds. Otherwise it asks the
 * operator to confirm moving the items there.
 */
package com.cn21.ecloud.activity.filesearch;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class MoveTargetCallback implements PathPicker.PathPickerCallback {
    final FileSearchOperator activity;
    final List excludedIds;
    final List items;

    MoveTargetCallback(FileSearchOperator activity, List excludedIds, List items) {
        this.activity = activity;
        this.excludedIds = excludedIds;
        this.items = items;
    }

    @Override
    public void onResult(Object item) {
        Folder folder = (Folder) item;
        // A null pick ends here without any message.
        if (folder != null) {
            boolean shouldMove = true;
            if (activity.clickedFile.getFileId() == folder.id) {
                CommonUtils.showLoadingDialog(activity.mContext, "不能移动到文件所在目录", -1);
                shouldMove = false;
            } else {
                // Example: with excludedIds [7, 9], folder id 9 blocks the move, while folder id 8
                // goes on to confirmMove.
                for (int i = 0; i < excludedIds.size(); ++i) {
                    long id = (Long)excludedIds.get(i);
                    if (folder.id == id) {
                        CommonUtils.showLoadingDialog(activity.mContext, "不能移动到文件目录或者子目录", -1);
                        shouldMove = false;
                    }
                }
            }
            if (shouldMove) {
                activity.confirmMove(items, folder.id);
            }
        }
    }
}
