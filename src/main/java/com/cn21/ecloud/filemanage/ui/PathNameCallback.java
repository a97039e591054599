/*
 * Keeps the share container's title and header in step with folder navigation. On each path change
 * it sets the title from the last path name, shows the header extras and animates the upload
 * button below the root.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.utils.FolderPath;

class PathNameCallback implements FolderPath.PathListener {
    final HomeShareContainerFragment listFragment;

    PathNameCallback(HomeShareContainerFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onPathChanged(FolderPath path) {
        if (listFragment.isShowDirectory) {
            String title = path.getLastName();
            if (title != null && !title.isEmpty()) {
                // In directory mode only the part after the last slash is kept, so "a/b/c" gives
                // "c". With no slash, lastIndexOf returns -1, index 0 results and the whole name
                // is kept.
                int dirLastIdx = title.lastIndexOf("/") + 1;
                listFragment.setTitle(title.substring(dirLastIdx));
            }
        } else {
            listFragment.setTitle(path.getLastName());
        }
        listFragment.showHeaderExtra();
        // At depth 0 the upload button animation is skipped.
        if (path.getDepth() != 0) {
            listFragment.animateUploadButton();
        }
    }
}
