/*
 * When the folder path changes, sets the title to the last segment's name through setTitleText and
 * refreshes the top content. It also saves that name in pendingTitle and animates the upload
 * button.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FolderPath;

class GroupFileSyncListener implements FolderPath.PathListener {
    final GroupFileActivity activity;

    GroupFileSyncListener(GroupFileActivity groupFileActivity) {
        this.activity = groupFileActivity;
    }

    @Override
    public void onPathChanged(FolderPath folderPath) {
        this.activity.setTitleText(folderPath.getLastName());
        this.activity.refreshTopContent();
        this.activity.pendingTitle = folderPath.getLastName();
        this.activity.animateUploadButton();
    }
}
