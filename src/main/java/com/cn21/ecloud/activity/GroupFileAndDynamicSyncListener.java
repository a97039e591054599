/*
 * When the folder path changes, titles the screen with the last path segment's name, refreshes the
 * top content and animates the upload button.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FolderPath;

class GroupFileAndDynamicSyncListener implements FolderPath.PathListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicSyncListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onPathChanged(FolderPath folderPath) {
        this.activity.updateTitle(folderPath.getLastName());
        this.activity.refreshTopContent();
        // Saved so the tab listener can bring this title back when a tab other than 1 is chosen.
        this.activity.pendingTitle = folderPath.getLastName();
        this.activity.animateUploadButton();
    }
}
