/*
 * Turns the search operator's operation callbacks into updates of FileSearchActivity. Every
 * callback except onDataChanged first clears the more-menu. The result callbacks then prune or
 * refresh the list unless the operation was flagged new or cancelled. A group-space result also
 * copies the new space id onto the folder, opens the contacts screen for that space and sends a
 * local broadcast.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.activity.ContactsForGroupList;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class FileOpListener implements FileSearchOperator.OperationCallback {
    final FileSearchActivity activity;

    FileOpListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperationDone(FolderOrFile item, String newName) {
        // The rename callbacks pass the new name here on success and null on failure.
        activity.removeIfNotMatching(item, newName);
        activity.clearMoreMenu();
    }

    @Override
    public void onFileListResult(boolean newFlag, FileList moved, List<FolderOrFile> items) {
        activity.clearMoreMenu();
        if (!newFlag) {
            activity.removeDeletedFiles(moved, items);
            activity.notifyDataSetChanged();
        }
    }

    @Override
    public void onGroupSpaceResult(boolean newFlag, GroupSpaceV2 reused, Folder item) {
        activity.clearMoreMenu();
        if (!newFlag) {
            if (reused != null) {
                CommonUtils.showLoadingDialog(activity, "创建成功", 1);
                // The id is copied before notifyDataSetChanged so that the refreshed row sees it.
                item.groupSpaceId = reused.groupSpaceId;
                activity.notifyDataSetChanged();
                Intent intent = new Intent(activity, ContactsForGroupList.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupSpace", reused);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // Sent through LocalBroadcastManager, so only receivers registered in this app
                // with this action get it.
                Intent updateIntent = new Intent("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(updateIntent);
            } else {
                CommonUtils.showLoadingDialog(activity, "创建失败", 0);
            }
        }
    }

    @Override
    public void onFileListMoved(boolean cancelled, FileList moved, List<FolderOrFile> items) {
        activity.clearMoreMenu();
        // Unlike onFileListResult, no notifyDataSetChanged follows the removal here.
        if (!cancelled) {
            activity.removeDeletedFiles(moved, items);
        }
    }

    @Override
    public void onFileListEncrypted(boolean cancelled, FileList encrypted, List<FolderOrFile> items) {
        activity.clearMoreMenu();
    }

    @Override
    public void onDataChanged() {
        activity.notifyDataSetChanged();
    }
}
