package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.utils.FolderPath;

/**
 * Updates the title and header on every folder change, and below the root moves the upload button
 * back to its place.
 */
class CorpCloudFileLoadListener implements  FolderPath.PathListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileLoadListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathChanged(FolderPath newPath) {
        activity.setTitle(newPath.getLastName());
        activity.setupHeaderView();
        // Depth 0 is the root, where the upload button is left as it is.
        if (!(newPath.getDepth() == 0))
            this.activity.animateUploadButton();
    }
}
